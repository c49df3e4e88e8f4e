/*
 * Timer task for notification polling; each run fetches the count only while an access token is
 * set and otherwise skips that run.
 */
package com.quavilin.android.services;

import com.quavilin.android.lib.AppConfig;

import java.util.TimerTask;

class NotificationsPollTask extends TimerTask {
	final NotificationsQueryService service;
	
	NotificationsPollTask(NotificationsQueryService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		if (AppConfig.getInstance().getAccessToken() != null)
			service.fetchNotificationCount();
	}
}
