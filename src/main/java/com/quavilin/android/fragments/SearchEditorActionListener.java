/*
 * Keyboard action handler for the search field: on the IME search action it hides the keyboard,
 * ends search mode and navigates the active page to the typed text.
 */
package com.quavilin.android.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements
	TextView.OnEditorActionListener {
	final SearchFragment fragment;

	SearchEditorActionListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId,
		KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String queryString =
				fragment.searchEditText.getEditableText()
					.toString();
			fragment.hideKeyboard(fragment.searchEditText);
			fragment.onSearchSubmitted();
			fragment.activeView.navigateTo(queryString);
		}
		// Returning false lets the editor's default action handling run as well, both for search
		// and for every other action.
		return false;
	}
}
