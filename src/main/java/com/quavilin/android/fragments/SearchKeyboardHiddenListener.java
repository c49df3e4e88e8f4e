/*
 * Callback run when the search field reports the keyboard hidden: it ends search mode, hides the
 * clear button and, when no query is stored, hides the active page's loading indicator.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.listeners.SimpleCallback;

class SearchKeyboardHiddenListener implements SimpleCallback {
	final SearchFragment fragment;

	SearchKeyboardHiddenListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDone() {
		fragment.onSearchSubmitted();
		fragment.setClearButtonVisible(false);
		if ((fragment.searchQuery == null || fragment.searchQuery.length() < 1) && fragment.activeView != null) {
			fragment.activeView.hideLoading();
		}
	}
}
