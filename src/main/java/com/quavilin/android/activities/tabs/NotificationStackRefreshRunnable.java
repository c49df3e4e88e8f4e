package com.quavilin.android.activities.tabs;

/**
 * Refreshes notifications when their tab is the one shown. notificationFragment must be set
 * before this runs.
 */
class NotificationStackRefreshRunnable implements Runnable {

	private final NotificationTabStack stack;

	NotificationStackRefreshRunnable(NotificationTabStack stack) {
		this.stack = stack;
	}

	@Override
	public void run() {
		stack.notificationFragment.refreshIfFirstTabShown(true);
	}

}
