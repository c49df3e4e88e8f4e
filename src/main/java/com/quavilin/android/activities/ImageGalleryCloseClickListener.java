/*
 * Closes the image gallery by finishing its activity when the close control is clicked.
 */
package com.quavilin.android.activities;

import android.view.View;

class ImageGalleryCloseClickListener implements View.OnClickListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryCloseClickListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
