/*
 * Starts loading a gallery page's image after its view is laid out, and shows progress until the
 * load listener hides it.
 */
package com.quavilin.android.activities;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.views.ZoomablePictureView;

class ImageGalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ImageGalleryPagerAdapter adapter;
	final ZoomablePictureView view;
	final String imageUrl;
	
	ImageGalleryLayoutListener(ImageGalleryPagerAdapter adapter, ZoomablePictureView view, String imageUrl) {
		this.adapter = adapter;
		this.view = view;
		this.imageUrl = imageUrl;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Removed first because global layout fires repeatedly; this way each view starts its
		// image load once.
		ListUtils.removeOnGlobalLayoutListener(view, this);
		adapter.activity.setProgressVisible(true);
		view.loadImageWithOptions(
				adapter.activity,
				imageUrl,
				new ImageGalleryImageLoadListener(this));
	}

}
