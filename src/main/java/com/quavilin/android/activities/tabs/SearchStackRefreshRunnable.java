/*
 * Deferred tab-selected call on the search stack's searchFragment, which must be set when it runs.
 */
package com.quavilin.android.activities.tabs;

class SearchStackRefreshRunnable implements Runnable {

	private final SearchTabStack stack;

	SearchStackRefreshRunnable(SearchTabStack stack) {
		this.stack = stack;
	}

	@Override
	public void run() {
		stack.searchFragment.onTabSelected();
	}

}
