/*
 * Restarts the live video after the delay set by LiveStreamErrorListener.
 */
package com.quavilin.android.activities;

/**
 * Runner class for restarting video playback.
 */
class RetryPlaybackRunnable implements Runnable {

    final LiveStreamErrorListener owner;


    RetryPlaybackRunnable(LiveStreamErrorListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.activity.startVideo();
    }

}
