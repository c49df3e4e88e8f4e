/*
 * Runs when playback ends. It shows the full duration as elapsed and "-" plus a zero duration as
 * remaining. It then restarts a live stream, finishes the activity if exitWhenFinish is set, or
 * resets to position 0 in Play mode unless looping is on.
 */
package com.quavilin.android.activities;

import android.media.MediaPlayer;

import com.quavilin.android.lib.utils.Duration;
import com.quavilin.android.models.AudioAction;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final FullScreenVideoPreviewActivity activity;

	PlaybackCompletionListener(FullScreenVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Setting wasPlaying makes ProgressUpdateRunnable cancel its timer task on its next tick.
		activity.wasPlaying = true;
		activity.timePassedText.setText(new Duration(activity.videoState.getProgress())
				.toString());
		activity.timeLeftText.setText("-" + new Duration(0L).toString());

		if (activity.shouldLoop) {
			// A looping video shows a full seek bar at the end of each pass.
			activity.seekBar.setProgress(activity.seekBar.getMax());
		}

		if (activity.isLiveStream) {
			activity.startVideo();
		} else if (activity.exitWhenFinish) {
			activity.finish();
		} else {
			if (!activity.shouldLoop) {
				activity.videoState.setMode(AudioAction.Play);
				activity.videoState.setPosition(0);
				activity.updateControls(false);
			}
		}

	}
}
