/*
 * Decodes a preview bitmap from a file on a background thread, sharing decoded bitmaps through the
 * view's image cache, then sets it on the view on the UI thread and notifies the optional
 * listener.
 */
package com.quavilin.android.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quavilin.android.lib.utils.BitmapUtils;

import java.io.File;

/**
 * The {@link PreviewBitmapLoader} class loads and sets the bitmap in that view.
 * 
 */
class PreviewBitmapLoader extends AsyncTask<Void, Void, Bitmap> {
	private final File file;
	private final int width;
	private final int height;
	final OnBitmapLoadedListener listener;
	private final PreviewImageView view;

	PreviewBitmapLoader(PreviewImageView view, File file, int width,
			int height, OnBitmapLoadedListener listener) {
		this.view = view;
		this.file = file;
		this.width = width;
		this.height = height;
		this.listener = listener;
	}

	protected Bitmap decodeBitmap(Void... params) {
		/* Use file path for cache key */
		String fileName = file.getAbsolutePath();
		// The cache key uses only the file's absolute path, so later loads of the same file get
		// the first decoded bitmap whatever width and height they ask for.
		Bitmap cachedBmp = (Bitmap) view.imageCache.get("p_i_v_" + fileName);
		if (cachedBmp == null) {
			/* No cached bitmap, decode it from the file */
			cachedBmp = BitmapUtils.decodeSampledFile(file.getAbsolutePath(),
					width, height);
			view.imageCache.put("p_i_v_" + fileName, cachedBmp);
		}
		return cachedBmp;
	}

	protected void deliverBitmap(Bitmap decodedBmp) {
		super.onPostExecute(decodedBmp);
		view.setImageBitmap(decodedBmp);
		if (listener != null)
			listener.onBitmapLoaded();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread, so setting the bitmap on the view here is allowed.
		deliverBitmap(result);
	}
}
