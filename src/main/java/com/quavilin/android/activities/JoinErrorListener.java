/*
 * Hides the join screen's overlay when a Volley request fails, then lets the base error handler
 * report the error.
 */
package com.quavilin.android.activities;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class JoinErrorListener extends RequestErrorHandler {
	
	final JoinActivity activity;
	
	JoinErrorListener(JoinActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.setOverlayVisible(false);
		super.onErrorResponse(error);
	}
	
}
