package com.quavilin.android.views;

import android.view.View;

/**
 * A tap on the player (not the controls) acts as a tap on the play/pause button.
 */
class AudioTapRelayListener implements View.OnClickListener {
    final AudioPlayerView view;
    AudioTapRelayListener(AudioPlayerView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // Runs the play button's own click handling, so a tap on the player toggles exactly like
        // that button.
        view.playButton.performClick();
    }
}
