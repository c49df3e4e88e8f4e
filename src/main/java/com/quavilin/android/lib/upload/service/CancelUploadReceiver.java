package com.quavilin.android.lib.upload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.http.impl.client.DefaultHttpClient;

class CancelUploadReceiver extends BroadcastReceiver {
	
	final MediaUploadService service;
	
	CancelUploadReceiver(MediaUploadService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DefaultHttpClient client = service.httpClient;
		if (client != null && service.uploadRecord != null
				&& intent.getStringExtra("com.quavilin.android.EXTRA_FILE_NAME").equalsIgnoreCase(service.fileName)) {
			service.uploadRecord.addBytes(-service.bytesSent);
			client.getConnectionManager().shutdown();
		}
	}
}
