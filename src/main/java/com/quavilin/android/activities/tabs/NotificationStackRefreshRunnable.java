package com.quavilin.android.activities.tabs;

/**
 * Refreshes notifications. notificationFragment must be set before this runs.
 */
class NotificationStackRefreshRunnable implements Runnable {

	private final NotificationTabStack stack;

	NotificationStackRefreshRunnable(NotificationTabStack stack) {
		this.stack = stack;
	}

	@Override
	public void run() {
		stack.notificationFragment.refreshNotifications();
	}

}
