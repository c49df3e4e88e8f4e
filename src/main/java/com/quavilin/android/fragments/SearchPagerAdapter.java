/*
 * Two-page adapter whose items are the fragment's own long-lived views: position 0 is the
 * HomeContainerView and position 1 the HashtagSearchView, each built only if missing. The first
 * instantiateItem call after onCreateView restores saved state into that page and makes it active;
 * pendingInstantiate is then cleared, so later pages are only attached.
 */
package com.quavilin.android.fragments;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.quavilin.android.views.HashtagSearchView;
import com.quavilin.android.views.HomeContainerView;

import org.apache.commons.lang3.StringUtils;

class SearchPagerAdapter extends PagerAdapter {
	final SearchFragment fragment;

	SearchPagerAdapter(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		FrameLayout view = null;
		if (position == 0) {
			if (fragment.searchContainer == null) {
				fragment.searchContainer =
					new HomeContainerView(fragment.getActivity(),
						fragment.requestQueue, fragment.imageLoader,
						fragment.searchCallback);
			}

			view = fragment.searchContainer;

			// An empty query restores pheeds, and otherwise channels.
			if (fragment.pendingInstantiate) {
				boolean isEmptyQuery =
					StringUtils.isBlank(fragment.searchEditText
						.getText());
				// Recorded before clearSavedStates wipes it, to decide afterwards whether to
				// refresh channels.
				boolean hadChannelsState = fragment.channelsSavedState != null;
				fragment.searchContainer.switchView(isEmptyQuery,
					isEmptyQuery ? fragment.pheedsSavedState
						: fragment.channelsSavedState);
				fragment.clearSavedStates();
				fragment.activeView = fragment.searchContainer;
				// The saved state already went to switchView, so showDialog receives null.
				fragment.activeView.showDialog(fragment.searchQuery, null,
					fragment.showingTabs, fragment.networkAvailable);
				if (hadChannelsState) {
					fragment.searchContainer.refreshChannels();
					fragment.clearSavedStates();
				}
			}
		} else if (position == 1) {
			if (fragment.channelSearchView == null) {
				fragment.channelSearchView =
					new HashtagSearchView(fragment.getActivity(),
						fragment.requestQueue, fragment.searchCallback);
			}
			view = fragment.channelSearchView;
			if (fragment.pendingInstantiate) {
				fragment.activeView = fragment.channelSearchView;
				fragment.activeView.showDialog(fragment.searchQuery,
					fragment.hashtagsSavedState, fragment.showingTabs,
					fragment.networkAvailable);
				if (fragment.hashtagsSavedState != null) {
					fragment.clearSavedStates();
				}
			}
		}
		
		((ViewPager) container).addView(view);
		// Cleared after whichever page comes first, so only one page per view lifecycle restores
		// state or sets activeView here.
		fragment.pendingInstantiate = false;
		return view;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		// Each item object is its own view, so an identity comparison is enough.
		return view == ((View) arg1);
	}

	@Override
	public int getCount() {
		return 2;
	}
	
}
