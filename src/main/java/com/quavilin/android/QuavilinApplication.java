package com.quavilin.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.volley.s;
import com.android.volley.toolbox.z;
import com.c.a.a.a.a.c;
import com.c.a.a.a.b.b;
import com.c.a.b.a.e;
import com.c.a.b.a.i;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f;
import com.c.a.b.g;
import com.c.a.b.h;
import com.quavilin.android.image.d;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;

import java.io.File;

public class QuavilinApplication extends Application {
	private static final String TAG = QuavilinApplication.class.getName();
	/**
	 * The instance is set in onCreate and cleared in onTerminate. getAppContext returns null
	 * outside that span.
	 */
	private static QuavilinApplication instance;
	private static s requestQueue;

	public static Context getAppContext() {
		return instance;
	}
	
	public static s getRequestQueue() {
	    return requestQueue;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		AnalyticsTracker.getInstance(this);
		
		File cacheDir = d.a(this);
		
		
		d_2 displayImageOptions =
		        new e_2()
		        .a()
		        .b()
		        .c()
		        .a(0)
		        .a(e.IN_SAMPLE_POWER_OF_2)
		        .a(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
		        .d();
		

		// The cache gets one eighth of the maximum heap, e.g. a 64 MB heap gives an 8 MB cache.
		int maxMemoryCache = (int) Runtime.getRuntime().maxMemory() / 8;
		
		// Build the image loader configuration and initialize the loader with it
		g config = new h(this)
				.a(4800, 8000, Bitmap.CompressFormat.JPEG, 80)
				.a(4)
				.b(5)
				.a(new com.c.a.a.b.a.d())
		        .c(maxMemoryCache)
				.a(new c(cacheDir))
		        .a(new b())
		        .a(new com.c.a.b.d.a_2(this))
		        .a(i.LIFO)
		        .a(displayImageOptions)
		        .a();
		
		// The loader must be configured here before any image load is requested.
		f.a().a(config);
		AppConfig.getInstance();

        // getRequestQueue returns null until this line has run.
        requestQueue = z.a(getApplicationContext());

	}


	/**
	 * Clears the instance and cancels all pending requests.
	 */
	@Override
	public void onTerminate() {
		instance = null;

        // The filter accepts every request, so the call applies to all of them.
        requestQueue.a(new AcceptAllFilter(this));

		super.onTerminate();
		
	}



}
