/*
 * Error listener for the details request from loadQuavilinIcon; the empty callback leaves the
 * event's start time unset, so the next poll that sees it live loads it again.
 */
package com.quavilin.android.services;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class LivePheedsErrorListener extends RequestErrorHandler {
	final LiveMonitorService service;
	
	LivePheedsErrorListener(LiveMonitorService service, Context context){
		super(context);
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		/*
		 * Errors are ignored.
		 */
	}
}
