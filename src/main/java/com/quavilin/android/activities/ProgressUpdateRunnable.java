/*
 * Refreshes the elapsed time, remaining time and seek bar on each timer tick while the mode is
 * Stop. It cancels the parent timer task when the activity is destroyed or finishing, when
 * playback has completed, when the mode changes, or when any exception occurs.
 */
package com.quavilin.android.activities;

import com.quavilin.android.lib.utils.Duration;
import com.quavilin.android.models.AudioAction;

class ProgressUpdateRunnable implements Runnable {
	final ProgressTimerTask parentTask;

	ProgressUpdateRunnable(ProgressTimerTask task) {
		parentTask = task;
	}

	@Override
	public void run() {
		if (parentTask.activity.destroyed || parentTask.activity.isFinishing()
				|| parentTask.activity.wasPlaying) {
			parentTask.cancel();
			return;
		}

		try {
			if (parentTask.activity.videoState.getMode() == AudioAction.Stop) {
				int currentPos = parentTask.activity.videoView.getCurrentPosition();
				// A reported position of 0 does not overwrite the saved position, which keeps a
				// resumed position intact until playback moves.
				if (currentPos != 0) {
					parentTask.activity.videoState.setPosition(
							currentPos);
					// The remaining time is duration minus position plus 1000 ms. For example, a
					// duration of 60000 and a position of 15000 show as "-" plus Duration(46000).
					parentTask.activity.timeLeftText
							.setText("-"
									+ new Duration(
											parentTask.activity.videoState
													.getProgress()
													- parentTask.activity.videoState
															.getPosition() + 1000)
											.toString());
				}
				parentTask.activity.timePassedText
						.setText(new Duration(parentTask.activity.videoState
								.getPosition()).toString());
				// The seek bar follows the raw player position, including 0.
				parentTask.activity.seekBar.setProgress(currentPos);
			} else {
				parentTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();

			parentTask.cancel();
		}
	}
}
