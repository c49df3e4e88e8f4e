/*
 * Keeps an UploadingQuavilinView showing a message for delayMs, then hides it. onPreExecute runs
 * on the UI thread and switches to message mode with its text. doInBackground sleeps on a worker
 * thread. onPostExecute hides the view, clears the animation flag that hideAfterDelay set, and
 * calls onFinished.
 */
package com.quavilin.android.lib.upload.views;

import android.os.AsyncTask;
import android.view.View;

import com.quavilin.android.R;

class MessageDelayTask extends AsyncTask<Void, Void, Void> {

    final UploadingQuavilinView view;
    final ProgressCallback listener;
    final int delayMs;

    MessageDelayTask(UploadingQuavilinView v, ProgressCallback l, int delay) {
        view = v;
        listener = l;
        delayMs = delay;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view.setShowingMode(ShowingMode.Message);
        view.messageView.setText(view.getContext().getString(R.string.create_new_pow));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // An interrupt only ends the wait early; the view is still hidden afterwards.
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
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
