/*
 * On a single tap inside a picture, fades the gallery controls in or out and flips the activity's
 * controlsHidden flag to match.
 */
package com.quavilin.android.activities;

import com.quavilin.android.views.OnSingleTapListener;

class ImageGalleryToggleListener implements OnSingleTapListener {
	
	final ImageGalleryPagerAdapter adapter;
	
	ImageGalleryToggleListener(ImageGalleryPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onSingleTap() {
		if (adapter.activity.controlsHidden) {
			adapter.activity.fadeIn();
			adapter.activity.controlsHidden = false;
		} else {
			adapter.activity.fadeOut();
			adapter.activity.controlsHidden = true;
		}
	}

}
