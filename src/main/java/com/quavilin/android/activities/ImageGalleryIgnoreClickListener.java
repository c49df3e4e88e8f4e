/*
 * Click listener tied to the gallery activity; its click handler performs no action.
 */
package com.quavilin.android.activities;

import android.view.View;

class ImageGalleryIgnoreClickListener implements View.OnClickListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryIgnoreClickListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
