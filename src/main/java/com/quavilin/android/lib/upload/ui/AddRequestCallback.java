/*
 * Progress callback that updateProgress passes to the view's first progress animation. Each
 * progress step does nothing until the media is Finished. Then it marks the add request, switches
 * to message mode and chains a 1500 ms creation animation, whose FinishCallback completes the
 * upload. The fields are package-private so that FinishCallback can reach them.
 */
package com.quavilin.android.lib.upload.ui;

import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;
import com.quavilin.android.lib.upload.views.ShowingMode;

class AddRequestCallback implements ProgressCallback {
    final UploadReceiver receiver;
    final Upload upload;

    AddRequestCallback(UploadReceiver receiver, Upload upload) {
        this.receiver = receiver;
        this.upload = upload;
    }

    @Override
    public void onFinished() {}

    @Override
    public void onProgress(int progress) {
        if (upload.getMediaStatus() == UploadStatus.Finished) {
            upload.setQuavilinStatus(UploadStatus.PerformingQuavilinAddRequest);

            // start animation
            receiver.view.setShowingMode(ShowingMode.Message);
            receiver.view.animateCreation(1500, new FinishCallback(this));
        }
    }
}
