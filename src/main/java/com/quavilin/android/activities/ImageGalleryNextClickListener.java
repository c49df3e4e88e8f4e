/*
 * Advances the gallery one page on click and updates the title; with 3 images at position 1 it
 * moves to 2 and shows "3 of 3", and at the last page nothing happens.
 */
package com.quavilin.android.activities;

import android.view.View;

class ImageGalleryNextClickListener implements View.OnClickListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryNextClickListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.currentPosition < activity.urls.size() - 1) {
			activity.currentPosition++;
			activity.viewPager.setCurrentItem(activity.currentPosition, true);
			activity.navigationBar.getTitle().setText(
					(activity.currentPosition + 1) + " of "
							+ activity.urls.size());
		}
	}

}
