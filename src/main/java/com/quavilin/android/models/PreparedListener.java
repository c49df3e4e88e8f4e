/*
 * Finishes AudioPlayer's asynchronous prepare: it marks the player prepared, records the duration
 * and notifies. It starts playback and the progress loop only if playing is still true, so a pause
 * during loading leaves it stopped.
 */
package com.quavilin.android.models;

import android.media.MediaPlayer;

import com.quavilin.android.lib.utils.Duration;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;

    PreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.prepared = true;
        player.state.loading = false;
        player.state.duration = new Duration(player.player.getDuration());

        if (player.listener != null) {
            player.listener.onStateChanged(player.state);
        }

        if (player.state.playing) {
            player.player.start();
            player.updateProgress();
        }

    }
}
