/*
 * Creates a GET request to the commons endpoint, with the path as the page query parameter, and
 * starts it straight away.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.lib.AppConfig;

public class CommonsRequests extends ApiBase {
	
	private static final String TAG = CommonsRequests.class.getName();

	public CommonsRequests(Context context) {
		super(context);
	}

	/**
	 * Returns the request after start has already been called on it with the given listener.
	 */
	public ApiRequest createCommonsRequest(String path, RequestListener listener) {
		ApiRequest apiRequest = new ApiRequest(context, "GET", AppConfig.getApiUrl("commons") + "?page=" + path);
		apiRequest.start(listener);
		return apiRequest;
	}
}
