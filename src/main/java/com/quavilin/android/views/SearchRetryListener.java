/*
 * On a search bar click, hides the keyboard and tells the navigation listener it is done. It then
 * runs performSearch again with the state's previous query, passing false and true.
 */
package com.quavilin.android.views;

class SearchRetryListener implements SearchBarCallback {
	
	final HashtagSearchView searchView;
	
	SearchRetryListener(HashtagSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onSearchClick() {
		
		searchView.activity.hideKeyboard(searchView.headerView);
		
		if(searchView.navigationListener != null) {
			searchView.navigationListener.onDone();
		}
		
		searchView.performSearch(searchView.activity, searchView.state.previousQuery, false, true);
	}
}
