/*
 * Focus listener on the search field that enters search mode when the field gains focus; losing
 * focus does nothing here.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.views.HomeContainerView;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final SearchFragment fragment;

	SearchFocusChangeListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.animateTabsVisible(true);
			// If the first page's container is in front, it switches to its channels view using
			// the saved channels state, and then all three saved states are discarded.
			if (fragment.activeView instanceof HomeContainerView) {
				((HomeContainerView) fragment.activeView).switchView(false,
					fragment.channelsSavedState);
				fragment.clearSavedStates();
			}

			fragment.toggleKeyboard(fragment.searchEditText);
			// searchActive is set before updateHint and onSearchFocused, because both of them read
			// it.
			fragment.searchActive = true;
			fragment.updateHint(true);

			fragment.onSearchFocused();
		}
	}

	
}
