/*
 * Completion used after handleFinished's delayed hide: it clears the queue's current and next
 * slots, then completes the upload. Unlike the other done callbacks, it leaves mediaStatus as it
 * is.
 */
package com.quavilin.android.lib.upload.ui;

import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.views.ProgressCallback;

class ForceFinishCallback implements ProgressCallback {
    final UploadReceiver receiver;
    final Upload upload;

    ForceFinishCallback(UploadReceiver receiver, Upload upload) {
        this.receiver = receiver;
        this.upload = upload;
    }

    @Override
    public void onFinished() {
        UploadQueue.getInstance().setCurrent(null);
        UploadQueue.getInstance().setNext(null);
        receiver.completeUpload(upload);
    }

    @Override
    public void onProgress(int progress) {}
}
