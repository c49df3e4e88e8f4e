package com.quavilin.android.lib.upload.ui;

import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;

/**
 * Final step after the creation animation from QuavilinAddCallback: marks the media Finished, clears
 * both slots, then completes the upload.
 */
class QuavilinAddDoneCallback implements ProgressCallback {
    final QuavilinAddCallback addCallback;

    QuavilinAddDoneCallback(QuavilinAddCallback callback) {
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
