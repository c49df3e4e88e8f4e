/*
 * Forwards a header icon click to the bar's callback, but only when a callback is set and the
 * search icon is visible, which it is not during showProgress.
 */
package com.quavilin.android.views;

import android.view.View;

class SearchIconClickListener implements View.OnClickListener {
	
	final SearchForBar searchBar;
	
	SearchIconClickListener(SearchForBar searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public void onClick(View v) {
		if (searchBar.searchIcon.getVisibility() == View.VISIBLE && searchBar.callback != null) {
			searchBar.callback.onSearchClick();
		}
		
	}
	
	
}
