/*
 * Timer task that moves each tick onto the UI thread, where ProgressUpdateRunnable updates the
 * views.
 */
package com.quavilin.android.activities;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final FullScreenVideoPreviewActivity activity;

	ProgressTimerTask(FullScreenVideoPreviewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.runOnUiThread(new ProgressUpdateRunnable(this));
	}
}
