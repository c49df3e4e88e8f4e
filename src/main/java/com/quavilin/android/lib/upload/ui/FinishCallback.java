/*
 * Last step of the AddRequestCallback chain: it reaches the receiver and upload through that
 * callback's fields, marks the media Finished, clears the queue's current and next slots, and
 * completes the upload.
 */
package com.quavilin.android.lib.upload.ui;

import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;

class FinishCallback implements ProgressCallback {
    final AddRequestCallback addCallback;

    FinishCallback(AddRequestCallback callback) {
        addCallback = callback;
    }

    @Override
    public void onFinished() {
        addCallback.upload.setMediaStatus(UploadStatus.Finished);
        UploadQueue.getInstance().setCurrent(null);
        UploadQueue.getInstance().setNext(null);
        addCallback.receiver.completeUpload(addCallback.upload);
    }

    @Override
    public void onProgress(int progress) {}
}
