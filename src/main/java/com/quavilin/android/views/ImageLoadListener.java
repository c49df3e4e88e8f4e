package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Hands the loaded bitmap and targetSize to a BitmapDrawableTask.
 */
class ImageLoadListener extends com.c.a.b.a.j {
	final CustomizedPictureView view;
	final Context context;
	final int targetSize;
    ImageLoadListener(CustomizedPictureView view, Context context, int targetSize) {
        this.view = view;
        this.context = context;
        this.targetSize = targetSize;
    }
    @Override
    public void a(String imageUri, View imageView, Bitmap loadedImage) {
        // The task is kept on the view in loadTask.
        view.loadTask = new BitmapDrawableTask(this, loadedImage);
        view.loadTask.execute();
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.a_2 failReason) {
        super.a(imageUri, view, failReason);
    }
}
