/*
 * Keeps the search fragment's query, tab visibility, clear button and result views in step with
 * the text of the search field as it is edited.
 */
package com.quavilin.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchQueryTextWatcher implements TextWatcher {

	final SearchFragment owner;

	SearchQueryTextWatcher(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// after == 0 means the edit inserts nothing, as in a deletion.
		if (owner.searchActive && after == 0) {
			owner.showingTabs = true;
			if (owner.activeView != null)
				owner.activeView.showMessage("");
		}
		// The text length after the edit is s.length() - count + after; deleting one character of
		// "abc" gives 3 - 1 + 0 = 2, so the button stays, while clearing all of it gives 0 and
		// hides it.
		owner.setClearButtonVisible(owner.searchActive && s.length() - count + after > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.searchQuery = s == null ? null : s.toString();

		if (owner.searchQuery != null && owner.searchQuery.length() != 0) {
			owner.showingTabs = false;
			if (owner.activeView != null) {
				owner.activeView.showMessage(owner.searchQuery);
				if (!owner.activeView.equals(owner.channelSearchView))
					owner.channelSearchView.showMessage("");
				else
					owner.searchContainer.getChannelsView().refresh();
			}
		} else
			owner.showingTabs = true;
	}
}
