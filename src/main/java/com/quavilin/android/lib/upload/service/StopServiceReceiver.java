/*
 * Handles the stop broadcast. It flags the service so queued intents are skipped, clears the
 * queue's current upload, aborts any transfer by shutting down its client, then stops the service.
 */
package com.quavilin.android.lib.upload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.lib.upload.model.UploadQueue;

class StopServiceReceiver extends BroadcastReceiver {
	final MediaUploadService service;
	
	StopServiceReceiver(MediaUploadService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		service.stopRequested = true;
		UploadQueue.getInstance().setCurrent(null);
		if (service.httpClient != null) {
			service.httpClient.getConnectionManager().shutdown();
			service.httpClient = null;
		}
		
		service.stopSelf();
	}
}
