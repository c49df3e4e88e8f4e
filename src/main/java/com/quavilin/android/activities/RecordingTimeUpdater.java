package com.quavilin.android.activities;

/**
 * Runnable object for updating time from a timer thread to take off UI main thread.
 */
class RecordingTimeUpdater implements Runnable {

    final RecordingTimerTask task;


    RecordingTimeUpdater(RecordingTimerTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        // Reads the duration when this runs, not when it was posted.
        task.activity.timeLabel.setText(task.activity.audioDuration.toString());
    }

}
