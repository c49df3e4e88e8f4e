/*
 * Implements AudioPlayerCallback by driving the owner AudioPlayerLayout's audioPlayer. play()
 * stops and resets the player, loads the start position and media URL from the owner's current
 * object, toggles playback, and then broadcasts a data-set-changed intent carrying the owner's
 * quavilinId. seekTo and stop pass straight through to the player. pause calls togglePlayback,
 * which is the same call play uses to start.
 */
package com.quavilin.android.views;

import android.content.Intent;

import java.io.IOException;

/**
 * Carries out player control actions on the owner's audioPlayer.
 */
class AudioPlayerListener implements AudioPlayerCallback {
    final AudioPlayerLayout owner;
    AudioPlayerListener(AudioPlayerLayout owner){
        this.owner = owner;
    }
    @Override
    public void play() {
        // Stop and reset come before the position and URL are set, so each play starts from the
        // owner's current object.
        owner.audioPlayer.stop();
        owner.audioPlayer.reset();
        owner.audioPlayer.setStartPosition(owner.getQuavilinObject().getId());
        owner.audioPlayer.setMediaUrl(owner.getQuavilinObject().getMediaUrl());
        try {
            owner.audioPlayer.togglePlayback();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Broadcast ACTION_DATA_SET_CHANGED tagged with the fragment id the owner was built with.
        Intent resultIntent = new Intent(new Intent("com.quavilin.android.ACTION_DATA_SET_CHANGED"));
        resultIntent.putExtra("com.quavilin.android.EXTRA_FRAGMENT_ID", owner.quavilinId);
        owner.getContext().sendBroadcast(resultIntent);
    }


    @Override
    public void seekTo(int ms) {
        owner.audioPlayer.seekTo(ms);
    }

    @Override
    public void stop() {
        owner.audioPlayer.stop();
    }

    @Override
    public void pause() {
        // Both exceptions are only printed, and the playerState flags that the view changed before
        // calling pause stay as they are.
        try {
            owner.audioPlayer.togglePlayback();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
