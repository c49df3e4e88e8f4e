/*
 * Connects the profile image load to the upload: a loaded bitmap goes to the upload task, and a
 * failed load resets the loading state itself.
 */
package com.quavilin.android.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.quavilin.android.lib.task.IconUploadTask;

class JoinImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
	
	final JoinActivity activity;
	final IconUploadTask loader;
	
	JoinImageLoadListener(JoinActivity activity, IconUploadTask loader) {
		this.activity = activity;
		this.loader = loader;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loading flag and spinner are left as they are here, unlike on the failure path.
		loader.execute(loadedImage);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// Nothing is uploaded, so the spinner the upload would have hidden goes now.
		activity.imageLoading = false;
		activity.ppSpinner.setVisibility(View.GONE);
	}

}
