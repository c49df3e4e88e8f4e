/*
 * Timer task that reads the player position off the UI thread and hands it to the UI thread for
 * display.
 */
package com.quavilin.android.activities;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {

    PlaybackTimerTask(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // It keeps running only while audioState is Stop; any other state cancels the task.
        if (activity.audioState == RecordingState.Stop) {
            final long pos = activity.player.getCurrentPosition();
            activity.runOnUiThread(new PlaybackPositionUpdater(this, pos));
        } else {
            // Once cancelled, a new task has to be scheduled to resume updates.
            this.cancel();
        }
    }

    final CreateNewQuavilinActivity activity;
}
