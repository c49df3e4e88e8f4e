/*
 * One-shot page listener for the media pager. When scrolling goes idle (state 0), it clears
 * transitioning, detaches itself, and shows the gallery bar if the photo tab is current.
 */
package com.quavilin.android.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageScrollIdleListener implements ViewPager.OnPageChangeListener {
	final CreateNewQuavilinActivity activity;

	PageScrollIdleListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	};

	@Override
	public void onPageScrollStateChanged(int pageState) {
		if (pageState == 0) {
			activity.transitioning = false;
			// Detaching here means it reacts only to the first idle state after it was set.
			activity.mediaPager.setOnPageChangeListener(null);

			if ((activity.photoPaths.size() != 0) && (activity.currentTab == activity.photoTab)) {
				// The bar appears only on the photo tab with at least one photo.
				activity.galleryBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrolled(int pageIndex, float pageOffset, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
	}
}
