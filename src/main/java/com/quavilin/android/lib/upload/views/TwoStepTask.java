/*
 * Runs a two-message sequence on an UploadingQuavilinView and then hides it. onPreExecute shows
 * the almost-done text. The worker sleeps delayMs, publishes 1 to swap in the create_new_pow text,
 * sleeps again and publishes 2. onPostExecute hides the view, clears the flag set by
 * animateCreation and calls onFinished, so a run takes about twice delayMs.
 */
package com.quavilin.android.lib.upload.views;

import android.os.AsyncTask;
import android.view.View;

import com.quavilin.android.R;

class TwoStepTask extends AsyncTask<Void, Integer, Void> {

    final UploadingQuavilinView view;
    final ProgressCallback listener;
    final int delayMs;

    TwoStepTask(UploadingQuavilinView v, ProgressCallback l, int delay) {
        view = v;
        listener = l;
        delayMs = delay;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view.setShowingMode(ShowingMode.Message);
        view.messageView.setText(view.getResources().getString(R.string.create_new_almost_done));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        publishProgress(1);
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        publishProgress(2);

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only step 1 changes the text; step 2 changes nothing here, and the view is hidden
        // afterwards in onPostExecute.
        if (values[0] == 1) {
            view.messageView.setText(view.getResources().getString(R.string.create_new_pow));
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        view.setVisibility(View.GONE);
        view.setInTheMiddleOfAnimation(false);
        if (listener != null) {
            listener.onFinished();
        }
    }
}
