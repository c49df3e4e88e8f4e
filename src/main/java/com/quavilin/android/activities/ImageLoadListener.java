package com.quavilin.android.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.quavilin.android.lib.task.IconUploadTask;

/**
 * Listener that starts the upload task once the image has loaded.
 */
class ImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

    final CustomizeChannelActivity activity;
    final IconUploadTask loader;


    ImageLoadListener(CustomizeChannelActivity activity, IconUploadTask loader) {
        this.activity = activity;
        this.loader = loader;
    }


    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        // start upload in background
        loader.execute(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // Nothing is uploaded, so the spinner the upload would have hidden goes now.
        activity.hasBackground = false;
        activity.bgSpinner.setVisibility(View.GONE);
    }

}
