/*
 * Posted by DelayedReloadListener; when it runs, it asks that listener's tabs manager to bind the
 * notification service.
 */
package com.quavilin.android.activities.tabs;

class DelayedReloadRunnable implements Runnable {

	private final DelayedReloadListener listener;

	DelayedReloadRunnable(DelayedReloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.tabsManager.bindNotificationService();
	}

}
