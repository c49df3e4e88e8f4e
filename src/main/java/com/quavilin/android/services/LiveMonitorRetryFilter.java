/*
 * Filter whose apply returns true without inspecting the request, so any queue it is given to
 * selects all requests.
 */
package com.quavilin.android.services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class LiveMonitorRetryFilter implements RequestQueue.RequestFilter {
	final LiveMonitorService service;
	
	LiveMonitorRetryFilter(LiveMonitorService service){
		this.service = service;
	}

	@Override
	public boolean apply(Request<?> req) {
		return true;
	}
}
