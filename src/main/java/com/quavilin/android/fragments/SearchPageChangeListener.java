/*
 * Keeps the fragment in step with the pager: on selection it records the page, refreshes the page
 * being left, makes the new page active with the right view and hint, and hands it any saved
 * state; while scrolling, it slides the tab indicator.
 */
package com.quavilin.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
	final SearchFragment fragment;

	SearchPageChangeListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		fragment.currentPage = position;
		// refresh runs on the page being left, because activeView still points to it at this
		// moment.
		if (fragment.activeView != null) {
			fragment.activeView.refresh();
		}
		if (position == 0) {
			fragment.activeView = fragment.searchContainer;
			fragment.updateHintForChannels();
			// With text in the field, page 0 shows the channels view and receives the saved
			// channels state; applying a state clears all three.
			if (StringUtils.isNotBlank(fragment.searchEditText.getText())) {
				fragment.searchContainer.switchView(false,
					fragment.channelsSavedState);
				fragment.activeView.showDialog(fragment.searchQuery,
					fragment.channelsSavedState,
					fragment.showingTabs, fragment.networkAvailable);
				if (fragment.channelsSavedState != null) {
					fragment.clearSavedStates();
				}
			} else {
				// A blank field with no active search is the pheeds empty state, while a blank
				// field during an active search still shows channels; only the empty state shows
				// the refresh button.
				boolean pheedsEmptyState =
					StringUtils.isBlank(fragment.searchEditText.getText()) && !fragment.searchActive;
				if (pheedsEmptyState) {
				    fragment.searchContainer.switchView(true,
						fragment.pheedsSavedState);
					fragment.activeView.showDialog(fragment.searchQuery,
						fragment.pheedsSavedState, true,
						fragment.networkAvailable);
					if (fragment.pheedsSavedState != null) {
						fragment.clearSavedStates();
					}
					fragment.updateHint(false);
				} else {
					fragment.searchContainer.switchView(false,
						fragment.channelsSavedState);
					fragment.activeView.showDialog(fragment.searchQuery,
						fragment.channelsSavedState, false,
						fragment.networkAvailable);
					if (fragment.channelsSavedState != null) {
						fragment.clearSavedStates();
					}
					fragment.updateHint(true);
				}
				fragment.refreshButton
					.setVisibility(pheedsEmptyState ?
						View.VISIBLE : View.GONE);
			}
		} else if (position == 1) {
			// Page 1 never shows the refresh button.
			fragment.refreshButton.setVisibility(View.GONE);
			fragment.activeView = fragment.channelSearchView;
			fragment.updateHintForHashtags();
			fragment.activeView.showDialog(fragment.searchQuery,
				fragment.hashtagsSavedState, fragment.showingTabs,
				fragment.networkAvailable);
			if (fragment.hashtagsSavedState != null) {
				fragment.clearSavedStates();
			}
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
		int positionOffsetPixels) {
		// The offset is half the screen per full page plus half the scrolled fraction: on a 1080
		// px screen, position 0 with offset 0.5 gives 270 px, and position 1 with offset 0 gives
		// 540 px.
		int temp = (int) (fragment.screenWidth * positionOffset) / 2;
		int additional = (fragment.screenWidth*position)/2;
		temp += additional;
		fragment.tabIndicator.setPadding(temp, 0, 0, 0);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
