/*
 * Keeps currentPhotoIndex in step with the photo strip's selected page and writes a one-based
 * position label.
 */
package com.quavilin.android.activities;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	final CreateNewQuavilinActivity activity;

	GalleryPageChangeListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int pageState) {
	}

	@Override
	public void onPageScrolled(int pageIndex, float pageOffset, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		activity.currentPhotoIndex = index;
		// For example, index 0 with three photos shows 1 of 3; the top and fake_ bottom counters
		// get the same text.
		activity.pageCounter.setText(String.valueOf(activity.currentPhotoIndex + 1) + " of " + String.valueOf(activity.photoPaths.size()));
		activity.pageCounterBottom.setText(String.valueOf(activity.currentPhotoIndex + 1) + " of " + String.valueOf(activity.photoPaths.size()));
	}
}
