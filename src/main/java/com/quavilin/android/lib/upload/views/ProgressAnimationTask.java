/*
 * Steps an UploadingQuavilinView's progress up to a target one unit at a time, so its bar grows
 * gradually. The worker thread increments the view's shared progress field and sleeps stepDelay
 * between units. Each published unit resizes the bar on the UI thread, and onPostExecute clears
 * the flag set by animateProgress and reports the final value.
 */
package com.quavilin.android.lib.upload.views;

import android.os.AsyncTask;
import android.view.ViewGroup;

class ProgressAnimationTask extends AsyncTask<Void, Integer, Void> {

    final UploadingQuavilinView view;
    final int target;
    final int stepDelay;
    final ProgressCallback callback;

    ProgressAnimationTask(UploadingQuavilinView v, int t, int d, ProgressCallback c) {
        view = v;
        target = t;
        stepDelay = d;
        callback = c;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Relies on target not being below the current progress.
        // UploadingQuavilinView.animateProgress only starts this task in that case.
        while (view.progress != target) {
            ++view.progress;
            publishProgress(view.progress);
            try {
                Thread.sleep(stepDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        ViewGroup.LayoutParams params = view.progressBar.getLayoutParams();
        // Reads view.progress rather than values[0]; progress is a percentage of the container
        // width, e.g. 31 in a 400 px layout gives 124 px.
        params.width = (int) ((view.progress / 100.0f) * view.progressLayout.getWidth());

        view.progressBar.setLayoutParams(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        view.setInTheMiddleOfAnimation(false);
        if (callback != null) {
            callback.onProgress(view.progress);
        }
    }
}
