/*
 * Click listener tied to the gallery activity whose handler takes no action.
 */
package com.quavilin.android.activities;

import android.view.View;

class ImageGalleryNoopClickListener implements View.OnClickListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryNoopClickListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing
	}

}
