/*
 * Posted by DelayedReloadErrorListener after a failed request; rebinds the notification service
 * through that listener's tabs manager.
 */
package com.quavilin.android.activities.tabs;

class ErrorReloadRunnable implements Runnable {

	private final DelayedReloadErrorListener listener;

	ErrorReloadRunnable(DelayedReloadErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.tabsManager.bindNotificationService();
	}

}
