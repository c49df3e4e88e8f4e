/*
 * Posted task that finishes the video preview activity when it runs.
 */
package com.quavilin.android.activities;

/**
 * Runnable for finishing the activity.
 */
class FinishRunnable implements Runnable {

    final FullScreenVideoPreviewActivity activity;


    FinishRunnable(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.finish();
    }

}
