/*
 * Runs on the UI thread to show the playback time captured by PlaybackTimerTask, next to the total
 * audio duration.
 */
package com.quavilin.android.activities;

import com.quavilin.android.lib.utils.Duration;

/**
 * Playback time updater in order to take it off UI main thread.
 */
class PlaybackPositionUpdater implements Runnable {

    final PlaybackTimerTask task;
    final long position;


    PlaybackPositionUpdater(PlaybackTimerTask task, long position) {
        this.task = task;
        this.position = position;
    }


    @Override
    public void run() {
        // Nothing is drawn if the player was released or stopped between the timer capturing the
        // position and this runnable running.
        if (task.activity.player != null && task.activity.player.isPlaying()) {
            task.activity.timeLabel.setText(new Duration(position).toString() + " | " + task.activity.audioDuration.toString());
        }
    }

}
