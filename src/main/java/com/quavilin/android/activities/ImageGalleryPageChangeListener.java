/*
 * Keeps the gallery's position, title and arrow images in step with the page the pager selects;
 * the scroll callbacks are left empty.
 */
package com.quavilin.android.activities;

import android.support.v4.view.ViewPager;

import com.quavilin.android.R;

class ImageGalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryPageChangeListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		int count = activity.urls.size();
		activity.navigationBar.getTitle().setText(
				(activity.currentPosition + 1) + " of " + count);
		// The first page dims the left arrow, the last page dims the right, and others show both
		// enabled; with a single image, position 0 takes the first branch, so the right arrow
		// stays enabled.
		if (position == 0) {
			activity.leftButton.setImageResource(R.drawable.field_arrow_left_dis);
			activity.rightButton.setImageResource(R.drawable.field_arrow);
		} else if (position + 1 == count) {
			activity.leftButton.setImageResource(R.drawable.field_arrow_left);
			activity.rightButton.setImageResource(R.drawable.field_arrow_right_dis);
		} else {
			activity.leftButton.setImageResource(R.drawable.field_arrow_left);
			activity.rightButton.setImageResource(R.drawable.field_arrow);
		}

	}

}
