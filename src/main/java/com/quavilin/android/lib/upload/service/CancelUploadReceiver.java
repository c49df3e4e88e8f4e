package com.quavilin.android.lib.upload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelUploadReceiver extends BroadcastReceiver {
	
	final MediaUploadService service;
	
	CancelUploadReceiver(MediaUploadService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("com.quavilin.android.EXTRA_FILE_NAME").equalsIgnoreCase(service.fileName)) {
			service.uploadRecord.addBytes(-service.bytesSent);
			
			service.httpClient.getConnectionManager().shutdown();
		}
	}
}
