/*
 * Steps the gallery back one page on click and updates the title; from position 2 of 3 it moves to
 * 1 and shows "2 of 3", and at position 0 nothing happens.
 */
package com.quavilin.android.activities;

import android.view.View;

class ImageGalleryPrevClickListener implements View.OnClickListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryPrevClickListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.currentPosition != 0) {
			activity.currentPosition--;
			activity.viewPager.setCurrentItem(activity.currentPosition, true);
			activity.navigationBar.getTitle().setText(
					(activity.currentPosition + 1) + " of "
							+ activity.urls.size());
		}
	}

}
