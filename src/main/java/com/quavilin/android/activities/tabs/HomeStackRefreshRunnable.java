/*
 * Deferred reload of the home stack's timeline; homeFragment must be set when it runs.
 */
package com.quavilin.android.activities.tabs;

class HomeStackRefreshRunnable implements Runnable {

	private final HomeTabStack stack;

	HomeStackRefreshRunnable(HomeTabStack stack) {
		this.stack = stack;
	}

	@Override
	public void run() {
		stack.homeFragment.reloadTimeline();
	}

}
