/*
 * When playback ends, rewinds the activity's player to position 0, sets the audio state back to
 * Play and refreshes the pager so its pages show that state.
 */
package com.quavilin.android.activities;

import android.media.MediaPlayer;

class AudioPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final CreateNewQuavilinActivity activity;

    AudioPlaybackCompletionListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        activity.audioState = RecordingState.Play;
        activity.player.pause();
        activity.player.seekTo(0);
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
