/*
 * Last step of the ResumeProgressCallback chain: it sets mediaStatus to Finished, empties both
 * queue slots so later broadcasts and refreshes find no upload, then calls completeUpload.
 */
package com.quavilin.android.lib.upload.ui;

import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;

class ResumeDoneCallback implements ProgressCallback {
    final ResumeProgressCallback resumeCallback;

    ResumeDoneCallback(ResumeProgressCallback callback) {
        resumeCallback = callback;
    }

    @Override
    public void onFinished() {
        resumeCallback.upload.setMediaStatus(UploadStatus.Finished);
        UploadQueue.getInstance().setCurrent(null);
        UploadQueue.getInstance().setNext(null);
        resumeCallback.receiver.completeUpload(resumeCallback.upload);
    }

    @Override
    public void onProgress(int progress) {}
}
