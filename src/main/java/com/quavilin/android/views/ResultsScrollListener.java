/*
 * Pages the channel results list as it scrolls, and on a touch-scroll dismisses the keyboard and
 * notifies the navigation listener. Each scroll records the first visible row for later restore.
 */
package com.quavilin.android.views;

import android.widget.AbsListView;

import com.quavilin.android.activities.QuavilinBaseActivity;

class ResultsScrollListener implements AbsListView.OnScrollListener {
	final SearchChannelsView owner;
	final QuavilinBaseActivity activity;
	
	ResultsScrollListener(SearchChannelsView pOwner, QuavilinBaseActivity pActivity) {		
		owner = pOwner;
		activity = pActivity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.state.scrollPosition = firstVisibleItem;
        
        // Fires once the last row is in view: for example, first row 10 with 8 rows visible and 18
        // in total gives 19 > 18. Featured lists page with a null query, and isLoading stops
        // duplicate requests.
        if(owner.state.loaded && firstVisibleItem + 1 + visibleItemCount > totalItemCount && !owner.isLoading && owner.state.hasMore && !owner.isOffline) {
            String query = null;
            
            if(owner.state.listType == ChannelListType.SearchResultChannels) {
                query = owner.state.lastQuery;
            }
            
            owner.performSearch(activity, query, true, false);
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		owner.state.scrollState = scrollState;
		
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			owner.activity.hideKeyboard(owner);
			
			if(owner.navigationListener != null) {
				owner.navigationListener.onDone();
			}
        }	
	}
}
