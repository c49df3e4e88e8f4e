/*
 * On a search bar click, hides the keyboard and tells the tab callback it is done. It then reloads
 * the current query with force set, so loadPheeds drops held results and starts from page one.
 */
package com.quavilin.android.views;

class SearchPheedsBarCallback implements SearchBarCallback {
	
	final SearchPheedsView pheedsView;
	
	SearchPheedsBarCallback(SearchPheedsView pheedsView) {
		this.pheedsView = pheedsView;
	}

	@Override
	public void onSearchClick() {
		pheedsView.activity.hideKeyboard(pheedsView.headerBar);
		
		if(pheedsView.tabCallback != null) {
		   pheedsView.tabCallback.onDone();
		}
		
		pheedsView.loadPheeds(pheedsView.activity, pheedsView.state.query, false, true);
	}

}
