/*
 * Starts or resumes video playback in the full-screen preview when play is tapped.
 */
package com.quavilin.android.activities;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.models.AudioAction;

class PlayClickListener implements View.OnClickListener {
	final FullScreenVideoPreviewActivity activity;

	PlayClickListener(FullScreenVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The spinner animation starts right away and runs until the video is prepared.
		activity.mainProgressBar.setVisibility(View.VISIBLE);
		activity.animationDrawable = (AnimationDrawable) activity.mainProgressBar
				.getBackground();
		activity.animationDrawable.start();
		activity.videoView.requestFocus();
		String url;
		// The first tap loads the source; videoState's title holds its path or URL. Later taps
		// only seek back to the saved position.
		if (!activity.videoLoaded) {
			activity.videoLoaded = true;
			url = activity.videoState.getTitle();

			if (!activity.isRemoteUrl) {
				activity.videoView.setVideoPath(activity.videoState.getTitle());
			} else {
				Uri video = Uri.parse(url);
				activity.videoView.setVideoURI(video);
			}

			activity.videoView
					.setOnCompletionListener(activity.completionListener);
		} else {
			activity.videoView.seekTo(activity.videoState.getPosition());
		}

		// A new prepared listener and seek-bar listener are attached on every tap, replacing any
		// earlier ones.
		activity.videoView.setOnPreparedListener(new PlayPreparedListener(this));
		// Mode Stop is the state in which ProgressUpdateRunnable keeps updating the progress
		// display. Any other mode cancels that update.
		activity.videoState.setMode(AudioAction.Stop);
		activity.updateControls(false);

		// The progress task runs at once and then every 100 ms.
		activity.timer.schedule(new ProgressTimerTask(activity), 0, 100);
		activity.seekBar
				.setOnSeekBarChangeListener(new SeekBarListener(this));

		// loadingVideo is set once a source has been prepared. On later taps the spinner is
		// stopped here instead of waiting for onPrepared.
		if (activity.loadingVideo) {
			if (activity.animationDrawable != null)
				activity.animationDrawable.stop();
			activity.mainProgressBar.setVisibility(View.INVISIBLE);
		}
		activity.videoView.start();
	}
}
