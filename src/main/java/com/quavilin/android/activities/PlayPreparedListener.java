/*
 * Runs when the video is ready to play. It marks the video as loaded and hides the spinner. It
 * stores the total duration in videoState's progress field and sets the seek bar to span 0 to that
 * duration in ms, turning on looping when requested.
 */
package com.quavilin.android.activities;

import android.media.MediaPlayer;
import android.view.View;

class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayClickListener parent;

	PlayPreparedListener(PlayClickListener listener) {
		parent = listener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		parent.activity.loadingVideo = true;
		if (parent.activity.animationDrawable != null)
			parent.activity.animationDrawable.stop();
		parent.activity.mainProgressBar.setVisibility(View.INVISIBLE);
		// The remaining-time display is computed later as progress minus position.
		parent.activity.videoState.setProgress(parent.activity.videoView.getDuration());

		if (parent.activity.shouldLoop)
			mp.setLooping(true);

		parent.activity.seekBar.setProgress(0);
		parent.activity.seekBar.setMax(mp.getDuration());
	}
}
