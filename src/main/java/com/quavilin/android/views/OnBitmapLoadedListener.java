package com.quavilin.android.views;

/**
 * The {@link OnBitmapLoadedListener} is notified once a bitmap has been
 * loaded into its view.
 */
public interface OnBitmapLoadedListener {
	/**
	 * Called on the UI thread after the bitmap is set on the view.
	 */
	public void onBitmapLoaded();
}
