/*
 * Keeps the hashtag search view's scroll position and scroll state in its shared state. It calls
 * performSearch for the current query with append-style arguments once the list nears its end. On
 * a touch scroll it also hides the keyboard and tells the navigation listener it is done.
 */
package com.quavilin.android.views;

import android.widget.AbsListView;

import com.quavilin.android.activities.QuavilinBaseActivity;

class FeedScrollListener implements AbsListView.OnScrollListener {
	
	final HashtagSearchView searchView;
	final QuavilinBaseActivity activity;
	
	FeedScrollListener(HashtagSearchView searchView, QuavilinBaseActivity activity) {
		this.searchView = searchView;
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		searchView.state.firstVisibleItem = firstVisibleItem;
		
		// Paging needs all of these: the state's loading flag set, the view's own isLoading clear,
		// more pages and the view online. With 20 items, first visible 10 and 10 visible, 10 + 1 +
		// 10 = 21 > 20 passes.
		if (searchView.state.loading && firstVisibleItem + 1 + visibleItemCount > totalItemCount && !searchView.isLoading && searchView.state.hasMore && !searchView.isOffline) {
			searchView.performSearch(activity, searchView.state.query, true, false);
		} 
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		searchView.state.scrollState = scrollState;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			
			searchView.activity.hideKeyboard(searchView);
			
			if(searchView.navigationListener != null) {
				searchView.navigationListener.onDone();
			}
			
		}
		
	}
}
