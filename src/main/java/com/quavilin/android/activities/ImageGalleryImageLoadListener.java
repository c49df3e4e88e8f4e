/*
 * Hides the gallery's progress indicator when a page image finishes loading, fails or is
 * cancelled, reaching the activity through the layout listener's adapter. All three outcomes clear
 * it the same way.
 */
package com.quavilin.android.activities;

import android.graphics.Bitmap;
import android.view.View;

class ImageGalleryImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
	
	final ImageGalleryLayoutListener parent;
	
	ImageGalleryImageLoadListener(ImageGalleryLayoutListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		parent.adapter.activity.setProgressVisible(false);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		parent.adapter.activity.setProgressVisible(false);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		parent.adapter.activity.setProgressVisible(false);
	}

}
