/*
 * Passes a successful media-list response to the gallery activity while it is still alive;
 * unsuccessful responses are ignored here, and failures go to the inherited base listener.
 */
package com.quavilin.android.activities;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class ImageGalleryLoadListener extends DefaultResponseListener {
	
	final ImageGalleryActivity activity;
	
	ImageGalleryLoadListener(ImageGalleryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if(!activity.destroyed) {
			if(response.isSuccess()) {
				activity.loadMediaList(response);
			}
		}
	}
	
}
