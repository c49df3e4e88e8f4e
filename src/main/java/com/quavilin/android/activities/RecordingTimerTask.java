/*
 * Timer task that counts recording time while audioState is StopRecord. Each run adds 1000 ms to
 * the shared audioDuration, then posts the display update to the UI thread.
 */
package com.quavilin.android.activities;

import java.util.TimerTask;

/**
 * Task for updating and displaying the audio recording duration.
 */
class RecordingTimerTask extends TimerTask {

    final CreateNewQuavilinActivity activity;


    RecordingTimerTask(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (activity.audioState == RecordingState.StopRecord) {
            // increase duration
            long duration = activity.audioDuration.getMillis();
            // The fixed step assumes one run per second; for example, 4000 becomes 5000.
            duration += 1000;
            activity.audioDuration.setMillis(duration);
            // update displayed time
            activity.runOnUiThread(new RecordingTimeUpdater(this));
        } else {
            // The task cancels itself once recording is no longer in the StopRecord state.
            this.cancel();
        }
    }

}
