/*
 * Handles taps on the two tab headers: tapping an inactive tab jumps the pager there without
 * animation, moves the indicator and sets that page's hint, while tapping the already active tab
 * calls goBack on it.
 */
package com.quavilin.android.fragments;

import android.view.View;

class SearchTabClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	SearchTabClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		boolean goBack = true;
		if (v == fragment.channelsTab) {
			if (fragment.activeView != fragment.searchContainer) {
				goBack = false;
				fragment.setIndicatorOffset(0);
				fragment.pager.setCurrentItem(
					0, false);
				fragment.updateHintForChannels();
			}
		} else if (v == fragment.hashtagsTab) {
			if (fragment.activeView != fragment.channelSearchView) {
				goBack = false;
				fragment.setIndicatorOffset(1);
				fragment.pager.setCurrentItem(
					1, false);
				fragment.updateHintForHashtags();
			}   
		}

		// goBack also stays true for a view that is neither tab, which then sends goBack to the
		// active page.
		if (goBack && fragment.activeView != null) {
			fragment.activeView.goBack();
		}   
	}
}
