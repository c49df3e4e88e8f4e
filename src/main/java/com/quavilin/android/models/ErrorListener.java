/*
 * Handles no MediaPlayer error: returning false makes MediaPlayer call AudioPlayer's completion
 * listener, which rewinds the state.
 */
package com.quavilin.android.models;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    ErrorListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }
}
