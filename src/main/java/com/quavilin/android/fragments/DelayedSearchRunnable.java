/*
 * Deferred step of a search submission: unless the fragment is destroyed, it shows the tabs, and
 * for an empty query it also returns the pager to the first page and collapses the tab strip.
 */
package com.quavilin.android.fragments;

import android.view.View;

class DelayedSearchRunnable implements Runnable {
	final SearchFragment fragment;
	final boolean isEmptyQuery;

	DelayedSearchRunnable(SearchFragment fragment,
		boolean isEmptyQuery) {
		this.fragment = fragment;
		this.isEmptyQuery = isEmptyQuery;
	}
	
	@Override
	public void run() {
		if (!fragment.destroyed) {
			fragment.setTabVisibility(View.VISIBLE);
			if (isEmptyQuery) {
				fragment.pager.setCurrentItem(0);
				fragment.animateTabsVisible(false);
			}
		}
	}
}
