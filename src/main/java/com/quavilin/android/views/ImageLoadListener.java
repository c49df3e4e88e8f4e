/*
 * Image-loader callback for CustomizedPictureView. When a bitmap has loaded, it starts a
 * BitmapDrawableTask that turns the bitmap into a drawable in the background, and it stores that
 * task in the view's loadTask field. Failures take the default handling.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
	final CustomizedPictureView view;
	final Context context;
	final int targetSize;
    ImageLoadListener(CustomizedPictureView view, Context context, int targetSize) {
        this.view = view;
        this.context = context;
        this.targetSize = targetSize;
    }
    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        view.loadTask = new BitmapDrawableTask(this, loadedImage);
        view.loadTask.execute();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
