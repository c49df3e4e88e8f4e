/*
 * Base for request factories, keeping the Android Context given to the constructor for the
 * requests subclasses build.
 */
package com.quavilin.android.api;

import android.content.Context;

public abstract class ApiBase {
	
	@SuppressWarnings("unused")
	private static final String TAG = ApiBase.class.getName();
	
	protected Context context;
	
	protected ApiBase(Context context) {
		this.context = context;
	}

}
