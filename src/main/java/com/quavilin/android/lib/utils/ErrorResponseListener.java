/*
 * Runs the shared RequestErrorHandler handling for a failed Volley request, using the given
 * context, and then tells the optional LoadCallback that loading failed.
 */
package com.quavilin.android.lib.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class ErrorResponseListener extends RequestErrorHandler {
	final NotificationsManager owner;
	final LoadCallback callback;

	ErrorResponseListener(NotificationsManager owner, Context context, LoadCallback callback) {
		super(context);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		if (callback != null) callback.onError();
	}
}
