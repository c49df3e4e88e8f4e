/*
 * Error listener for the upcoming-events request; the empty callback means a failed request never
 * reaches startTimer, so no polling starts.
 */
package com.quavilin.android.services;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class LiveMonitorErrorListener extends RequestErrorHandler {
	final LiveMonitorService service;
	
	LiveMonitorErrorListener(LiveMonitorService service, Context context){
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
