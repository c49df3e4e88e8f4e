/*
 * Gives HPActivity an image loader listener that keeps a reference to the activity but reacts to
 * no stage of a load.
 */
package com.quavilin.android.activities;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every callback is empty, so image load events are ignored.
 */
class HPBackgroundImageLoadListener implements com.nostra13.universalimageloader.core.assist.ImageLoadingListener {
	final HPActivity activity;

	HPBackgroundImageLoadListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
