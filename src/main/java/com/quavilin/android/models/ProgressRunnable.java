/*
 * Task that AudioPlayer posts on its Handler; each run calls updateProgress, which may post it
 * again.
 */
package com.quavilin.android.models;

class ProgressRunnable implements Runnable {
    final AudioPlayer player;

    ProgressRunnable(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.updateProgress();
    }
}
