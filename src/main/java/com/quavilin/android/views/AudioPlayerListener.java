package com.quavilin.android.views;

import android.content.Intent;

import java.io.IOException;

/**
 * Carries out player control actions on the owner's mediaPlayer.
 */
class AudioPlayerListener implements AudioPlayerCallback {
    final AudioPlayerLayout owner;
    AudioPlayerListener(AudioPlayerLayout owner){
        this.owner = owner;
    }
    @Override
    public void play() {
        // Stop and reset before switching source. The playing id records which view owns playback.
        owner.mediaPlayer.stop();
        owner.mediaPlayer.reset();
        owner.mediaPlayer.setPlayingId(owner.quavilinView.getId());
        owner.mediaPlayer.setDataSource(owner.getQuavilinObject().getMediaUrl());
        try {
            owner.mediaPlayer.togglePlayback();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Broadcast ACTION_DATA_SET_CHANGED tagged with the owner's fragmentId.
        Intent resultIntent = new Intent(new Intent("com.quavilin.android.ACTION_DATA_SET_CHANGED"));
        resultIntent.putExtra("com.quavilin.android.EXTRA_FRAGMENT_ID", owner.fragmentId);
        owner.getContext().sendBroadcast(resultIntent);
    }


    @Override
    public void seekTo(int ms) {
        owner.mediaPlayer.seekTo(ms);
    }

    @Override
    public void stop() {
        owner.mediaPlayer.stop();
    }

    @Override
    public void pause() {
        // Pause toggles playback. IOException and IllegalStateException are only logged.
        try {
            owner.mediaPlayer.togglePlayback();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
