/*
 * Forwards each cancel broadcast to the upload service, which cancels only when the intent names
 * the file being uploaded.
 */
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
		service.cancelUpload(intent);
	}
}
