/*
 * Runnable that smoothly scrolls the media pager to page 0, and clears transitioning only when
 * scrollToStart is true.
 */
package com.quavilin.android.activities;

class ScrollToPageRunnable implements Runnable {
	final CreateNewQuavilinActivity activity;
	final boolean scrollToStart;

	ScrollToPageRunnable(CreateNewQuavilinActivity activity, boolean scrollToStart) {
		this.activity = activity;
		this.scrollToStart = scrollToStart;
	}

	@Override
	public void run() {
		activity.mediaPager.setCurrentItem(0, true);

		if (scrollToStart) {
			activity.transitioning = false;
		}
	}
}
