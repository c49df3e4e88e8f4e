/*
 * Error listener for the notification-count request; its empty callback means a failed fetch
 * broadcasts nothing, and the next scheduled poll tries again.
 */
package com.quavilin.android.services;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class NotificationCountErrorListener extends RequestErrorHandler {
	final NotificationsQueryService service;
	
	NotificationCountErrorListener(NotificationsQueryService service, Context context){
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
