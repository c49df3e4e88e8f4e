/*
 * Filter whose apply returns true for any request, so onDestroy's cancelAll cancels all requests
 * still pending on the notification queue.
 */
package com.quavilin.android.services;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class NotificationsRetryFilter implements RequestQueue.RequestFilter {
	final NotificationsQueryService service;
	
	NotificationsRetryFilter(NotificationsQueryService service){
		this.service = service;
	}
	
	@Override
	public boolean apply(Request<?> req) {
		return true;
	}
}
