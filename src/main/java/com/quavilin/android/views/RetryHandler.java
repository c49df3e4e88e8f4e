/*
 * On a search-bar click, it hides the keyboard, notifies the navigation listener and reruns the
 * stored query as a forced new search from page 1.
 */
package com.quavilin.android.views;

class RetryHandler implements SearchBarCallback {
	final SearchChannelsView owner;
	
	RetryHandler(SearchChannelsView pOwner) {
		owner = pOwner;
	}
	
    @Override
    public void onSearchClick() {
    	owner.activity.hideKeyboard(owner.headerView);
    	
		if(owner.navigationListener != null) {
			owner.navigationListener.onDone();
		}
		
        owner.performSearch(owner.activity, owner.state.query, false, true);
    }    	
}
