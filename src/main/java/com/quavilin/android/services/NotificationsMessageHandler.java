/*
 * Handles messages sent through the notification service's Messenger. A what code of 0 cancels and
 * restarts polling, which fetches at once; other codes go to the default Handler.
 */
package com.quavilin.android.services;

import android.os.Handler;
import android.os.Message;

class NotificationsMessageHandler extends Handler {
	final NotificationsQueryService service;
	
	NotificationsMessageHandler(NotificationsQueryService service){
		this.service = service;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	service.restartPolling();
            	break;
        	
            default:
                super.handleMessage(msg);
        }
    }
}
