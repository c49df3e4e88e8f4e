/*
 * Handles play/pause clicks on an AudioPlayerView by flipping the view's shared playerState flags,
 * redrawing through updateState, and then forwarding play or pause to the view's listener if one
 * is set.
 */
package com.quavilin.android.views;

import android.view.View;

class AudioPlayClickListener implements View.OnClickListener {
    final AudioPlayerView view;
    AudioPlayClickListener(AudioPlayerView view){
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // From the started (tap-to-play) state, play() starts the current item. Otherwise pause()
        // toggles playback.
        if (view.playerState.started) {
            view.playerState.started = false;
            view.playerState.playing = true;
            // The state is redrawn whether or not a listener is attached, so the button reflects
            // the tap even with no player behind it.
            view.updateState(view.playerState);
            if (view.listener != null) view.listener.play();
        } else {
            view.playerState.playing = false;
            view.updateState(view.playerState);
            if (view.listener != null) view.listener.pause();
        }
    }
}
