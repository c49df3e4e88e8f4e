/*
 * Last step of the MediaProgressCallback chain, run after the creation animation: it marks the
 * media Finished, clears the queue's current and next slots, and completes the upload. Clearing
 * the current slot makes onReceive return early for any later broadcast.
 */
package com.quavilin.android.lib.upload.ui;

import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;

class MediaDoneCallback implements ProgressCallback {
    final MediaProgressCallback progressCallback;

    MediaDoneCallback(MediaProgressCallback callback) {
        progressCallback = callback;
    }

    @Override
    public void onFinished() {
        progressCallback.upload.setMediaStatus(UploadStatus.Finished);
        UploadQueue.getInstance().setCurrent(null);
        UploadQueue.getInstance().setNext(null);
        progressCallback.receiver.completeUpload(progressCallback.upload);
    }

    @Override
    public void onProgress(int progress) {}
}
