/*
 * Writes the scroll position and scroll state into the pheeds view's state and loads the next page
 * when the list nears its end. On a touch scroll it hides the keyboard and signals the tab
 * callback.
 */
package com.quavilin.android.views;

import android.widget.AbsListView;

import com.quavilin.android.activities.QuavilinBaseActivity;

class SearchPheedsScrollListener implements AbsListView.OnScrollListener {
	
	final SearchPheedsView pheedsView;
	final QuavilinBaseActivity activity;
	
	SearchPheedsScrollListener(SearchPheedsView pheedsView, QuavilinBaseActivity activity) {
		this.pheedsView = pheedsView;
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		pheedsView.state.firstVisibleItem = firstVisibleItem;
		
		// Paging needs a first result already handled, no load running, more pages and the network
		// up. With 30 items, first 15 and 14 visible, 15 + 1 + 14 = 30 is not above 30, so it
		// waits one more row.
		if (pheedsView.state.initialized && firstVisibleItem + 1 + visibleItemCount > totalItemCount && !pheedsView.loading && pheedsView.state.hasMore && !pheedsView.networkUnavailable) {
			String query = null;
			
			// Featured mode passes a null query, which loadPheeds turns into the empty string.
			if(pheedsView.state.mode == PheedsMode.SearchResultPheeds) {
				query = pheedsView.state.lastQuery; 
			}
			
			pheedsView.loadPheeds(activity, query, true, false);
			
		} 
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		pheedsView.state.scrollState = scrollState;
		
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			pheedsView.activity.hideKeyboard(pheedsView);
			
			if(pheedsView.tabCallback != null) {
			    pheedsView.tabCallback.onDone();
			}
		}
	}
}
