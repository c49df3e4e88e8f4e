/*
 * Loads the next page when the list reaches its first row, for as long as canLoadMore holds.
 */
package com.quavilin.android.fragments;

import android.widget.AbsListView;

// Tracks scroll events to trigger the next page load
class ScrollListener implements AbsListView.OnScrollListener {

	final PheedbackFragment owner;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Once canLoadMore is false, scroll positions also stop being recorded.
		if (!owner.canLoadMore) {
			return;
		}

		owner.firstVisible = firstVisibleItem;
		owner.lastVisible = visibleItemCount;
		if (totalItemCount > 0) {
			if (firstVisibleItem == 0) {
				// The loading flag stops repeated scroll events at the top from queuing a second
				// page.
				if (!owner.loading) {
					owner.loadNextPage();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		owner.pageSize = scrollState;
	}

	ScrollListener(PheedbackFragment owner2) {
		owner = owner2;
	}

}
