/*
 * ImageView that loads pictures by URI through the shared Universal Image Loader instance. Each
 * load method first cancels any pending loadTask and records the URI in imageUrl. loadImage and
 * loadImageWithOptions use displayOptions, while loadImageWithListener and loadRoundedImage use
 * roundedDisplayOptions. loadImageWithCallback fetches the image without binding it to the view
 * and hands the result to ImageLoadListener.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CustomizedPictureView extends ImageView {
	final static String className = CustomizedPictureView.class.getName();

	String imageUrl;
	protected AsyncTask<Void, Void, Drawable> loadTask = null;


	/**
	 * Shared static options: clear the view before loading, cache in memory and on disk,
	 * downsample by an integer sample size, and decode as ARGB_8888 on API 11 and later or RGB_565
	 * below that.
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.resetViewBeforeLoading()
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig((android.os.Build.VERSION.SDK_INT >= 11) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
			.build();

	/**
	 * The same as displayOptions plus a 300 ms fade-in when the bitmap is displayed.
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions roundedDisplayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.resetViewBeforeLoading()
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig((android.os.Build.VERSION.SDK_INT >= 11) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
			.build();


	public CustomizedPictureView(Context context) {
		super(context);
	}

	public CustomizedPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomizedPictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Cancels with interruption allowed, then clears the field so that a second call does nothing.
	 */
	protected void cancelLoadTask()
	{
		if (loadTask != null)
		{
			loadTask.cancel(true);

			loadTask = null;
		}
	}

	public void loadImage(Context context, String uri) {
		cancelLoadTask();

		ImageLoader imageLoader = ImageLoader.getInstance();

		imageUrl = uri;

		imageLoader.displayImage(uri, this, displayOptions);
	}


	public void loadImageWithCallback(Context context, String uri, int width, int height, final int loaderId) {
		final ImageLoader imageLoader = ImageLoader.getInstance();

		imageUrl = uri;

		cancelLoadTask();

		// Clears the old picture, because the loadImage call below does not reset or bind this
		// view the way the display methods do.
		this.setImageBitmap(null);

		imageLoader.loadImage(uri, new ImageLoadListener(this, context, loaderId));
	}

	public void loadImageWithOptions(Context context, String url,
	                                 com.nostra13.universalimageloader.core.assist.ImageLoadingListener loadingListener) {
		cancelLoadTask();

		final ImageLoader imageLoader = ImageLoader.getInstance();

		imageUrl = url;

		// Cancel any display task still running for this view
		if(imageLoader.getLoadingUriForView(this) != null){
			imageLoader.cancelDisplayTask(this);
		}

		imageLoader.displayImage(url, this, displayOptions, loadingListener);
	}

	public void loadImageWithListener(Context context, String uri, com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener loadingListener) {
		cancelLoadTask();

		ImageLoader imageLoader = ImageLoader.getInstance();

		imageUrl = uri;

		imageLoader.displayImage(uri, this, roundedDisplayOptions, loadingListener);
	}


	public void loadRoundedImage(Context context, String uri) {

		cancelLoadTask();

		final ImageLoader imageLoader = ImageLoader.getInstance();

		imageUrl = uri;

		imageLoader.displayImage(uri, this, roundedDisplayOptions);


	}


}
