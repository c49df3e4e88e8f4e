/*
 * Seek-bar listener that acts only when the user lets go of the thumb. It then moves the stored
 * position and the video to the chosen point and refreshes both time labels.
 */
package com.quavilin.android.activities;

import android.widget.SeekBar;

import com.quavilin.android.lib.utils.Duration;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayClickListener parent;

	SeekBarListener(PlayClickListener listener) {
		parent = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		parent.activity.videoState.setPosition(seekBar.getProgress());
		parent.activity.timePassedText.setText(new Duration(
				parent.activity.videoState.getPosition()).toString());
		// Unlike the timer's display, no 1000 ms is added here. For example, duration 60000 and a
		// drop at 20000 show "-" plus Duration(40000).
		parent.activity.timeLeftText.setText("-"
				+ new Duration(parent.activity.videoState
						.getProgress() - parent.activity.videoState.getPosition())
						.toString());
		parent.activity.seekBar.setProgress(seekBar.getProgress());
		parent.activity.videoView.seekTo(parent.activity.videoState.getPosition());
	}
}
