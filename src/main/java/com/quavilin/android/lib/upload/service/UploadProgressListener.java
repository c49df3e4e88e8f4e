/*
 * Turns the byte counts from the streaming multipart entity into a whole-number percentage on the
 * current Upload record, broadcasting only when that value changes. For image records the total is
 * the record's size plus one multipart header per file, so progress covers every file of the
 * upload; other types use the current body length.
 */
package com.quavilin.android.lib.upload.service;

import com.quavilin.android.lib.upload.model.ImageUpload;
import com.quavilin.android.lib.upload.model.MediaUpload;
import com.quavilin.android.lib.upload.model.ProgressListener;
import com.quavilin.android.models.Quavilin;

class UploadProgressListener implements ProgressListener {
	
	final MediaUploadService service;
	
	UploadProgressListener(MediaUploadService service) {
		this.service = service;
	}
	
	@Override
	public void onProgress(long pbytes, long addedBytes) {
		
		int sizeStub = service.uploadRecord instanceof MediaUpload? 1 : ((ImageUpload)service.uploadRecord).getFileCount();
		
		long currentBytes = service.uploadRecord.addBytes(addedBytes);
		
		long currentSize = service.contentLength;
		
		if (service.uploadRecord.getType() == Quavilin.QUAVILIN_TYPE_IMAGE) {
			currentSize = service.uploadRecord.getSize() + (sizeStub * service.headerLength);
		}
		
		service.bytesSent += addedBytes;
		
		// For example, 500 of 2000 bytes gives 25; a second 25 sends no broadcast.
		int rawProgress = (int)(((float)currentBytes / currentSize) * 100);
		
		if (service.uploadRecord.getProgress() != rawProgress) {
			
			service.uploadRecord.setProgress(rawProgress);
			service.broadcastProgress(rawProgress);
		}
	}
}
