package com.quavilin.android.views;

import android.widget.SeekBar;

/**
 * Handles seek bar change events. This handler ignores seek change events that did not
 * come from the user.
 */
class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPlayerView view;
    AudioSeekBarListener(AudioPlayerView view) {
        this.view = view;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Programmatic progress updates, and any change while loading or
        // in the started (tap-to-play) state, are not forwarded.
        if (fromUser && !view.playerState.loading && !view.playerState.started) {
            // The listener may be null.
            if (view.listener != null) view.listener.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
