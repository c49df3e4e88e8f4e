/*
 * Turns a notification-count reply into a NotificationCountObject and has
 * NotificationsQueryService broadcast it app-wide. Replies that ApiErrors does not mark successful
 * are dropped without any broadcast.
 */
package com.quavilin.android.services;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.models.NotificationCountObject;

import java.util.Map;

class NotificationCountResponseListener implements Response.Listener<Map> {
	final NotificationsQueryService service;
	
	NotificationCountResponseListener(NotificationsQueryService service){
		this.service = service;
	}
	
	@Override
	public void onResponse(Map response) {
		if (ApiErrors.isSuccessResponse(response)){
			NotificationCountObject obj = new NotificationCountObject(response);
			service.broadcastNotificationCount(obj);
		}
	}
}
