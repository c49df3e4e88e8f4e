/*
 * When video playback completes, sets the video state to Play mode at position 0 and refreshes the
 * video controls to match.
 */
package com.quavilin.android.activities;

import android.media.MediaPlayer;

import com.quavilin.android.models.AudioAction;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final CreateNewQuavilinActivity activity;

	MediaCompletionListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		this.activity.videoState.setMode(AudioAction.Play);
	    this.activity.videoState.setPosition(0);
	    this.activity.updateVideoControls();
	}
}
