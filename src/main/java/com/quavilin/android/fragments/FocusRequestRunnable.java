/*
 * Deferred step posted by onFirst: unless the fragment is destroyed, it shows the tabs and moves
 * focus to the root layout, away from the search field.
 */
package com.quavilin.android.fragments;

import android.view.View;

class FocusRequestRunnable implements Runnable {
	final SearchFragment fragment;

	FocusRequestRunnable(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.destroyed) {
			fragment.setTabVisibility(View.VISIBLE);
			fragment.rootView.requestFocus();
		}
	}
}
