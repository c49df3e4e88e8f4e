/*
 * Callback handed to both page views as searchCallback; when they signal completion, it runs the
 * fragment's search-submitted handling.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.listeners.SimpleCallback;

class SearchDismissListener implements SimpleCallback {
	final SearchFragment fragment;

	SearchDismissListener(SearchFragment searchFragment) {
		this.fragment = searchFragment;
	}

	@Override
	public void onDone() {
		fragment.onSearchSubmitted();
	}
}
