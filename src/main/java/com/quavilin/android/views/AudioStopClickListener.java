package com.quavilin.android.views;

import android.view.View;

class AudioStopClickListener implements View.OnClickListener {
    final AudioPlayerView view;
    AudioStopClickListener(AudioPlayerView view){
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // started (back to tap-to-play) is set only while loading; otherwise only playing is cleared.
        if (view.playerState.loading) {
            view.playerState.started = true;
        }
        view.playerState.playing = false;
        view.updateState(view.playerState);
        if (view.listener != null) view.listener.stop();
    }
}
