/*
 * Sets up process-wide state when the application is created. It stores itself as a static
 * context, starts the analytics tracker and app config singletons, and configures the shared image
 * loader's caches. It also creates the Volley request queue exposed through a static getter. Both
 * static getters return null until onCreate has run; onTerminate clears the context and cancels
 * every queued request.
 */
package com.quavilin.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;

import java.io.File;

public class QuavilinApplication extends Application {
	private static final String TAG = QuavilinApplication.class.getName();
	private static QuavilinApplication instance;
	private static RequestQueue requestQueue;

	public static Context getAppContext() {
		return instance;
	}
	
	public static RequestQueue getRequestQueue() {
	    return requestQueue;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		AnalyticsTracker.getInstance(this);
		
		File cacheDir = StorageUtils.getCacheDirectory(this);
		
		
		// Bitmaps decode as 32-bit ARGB_8888 from Honeycomb on, and as 16-bit RGB_565 on older
		// devices, which halves their memory.
		DisplayImageOptions displayImageOptions =
		        new DisplayImageOptions.Builder()
		        .resetViewBeforeLoading()
		        .cacheInMemory()
		        .cacheOnDisc()
		        .showStubImage(0)
		        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		        .bitmapConfig(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
		        .build();
		

		// The memory cache limit is one eighth of the VM heap limit; for example, a 64 MB limit
		// gives 8 MB.
		int maxMemoryCache = (int) Runtime.getRuntime().maxMemory() / 8;
		
		// Build the image loader configuration and initialize the loader with it
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.discCacheExtraOptions(4800, 8000, Bitmap.CompressFormat.JPEG, 80)
				.threadPoolSize(4)
				.threadPriority(5)
				.memoryCache(new WeakMemoryCache())
		        .memoryCacheSize(maxMemoryCache)
				.discCache(new UnlimitedDiscCache(cacheDir))
		        .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		        .imageDownloader(new BaseImageDownloader(this))
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .defaultDisplayImageOptions(displayImageOptions)
		        .build();
		
		// The loader must be initialised before anything in the app displays images through it;
		// the LIFO order loads the most recently requested images first.
		ImageLoader.getInstance().init(config);
		AppConfig.getInstance();

        // Created last in onCreate, so getRequestQueue returns null until this line has run.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

	}


	/**
	 * Clears the instance and cancels all pending requests.
	 */
	@Override
	public void onTerminate() {
		instance = null;

        // AcceptAllFilter matches every request, so all pending requests are cancelled.
        requestQueue.cancelAll(new AcceptAllFilter(this));

		super.onTerminate();
		
	}



}
