/*
 * Click handler for the clear button: it empties both the edit text and the stored query, hides
 * the button, updates the hint and resets the active page's message.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	ClearSearchClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.searchEditText.setText("");
		fragment.searchQuery = "";
		fragment.setClearButtonVisible(false);
		fragment.updateHint(fragment.searchActive);
		if (fragment.activeView != null) {
			fragment.activeView.showMessage(fragment.searchQuery);
			// The loading indicator is hidden only when no search is in progress.
			if (!fragment.searchActive) {
				fragment.activeView.hideLoading();
			}
		}
	}
}
