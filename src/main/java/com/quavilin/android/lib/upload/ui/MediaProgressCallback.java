package com.quavilin.android.lib.upload.ui;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;
import com.quavilin.android.lib.upload.views.ShowingMode;

/**
 * Used by handleAddRequest when quavilinStatus is None. Each progress step shows the almost-done
 * message, and once the media is Finished it starts the creation animation.
 */
class MediaProgressCallback implements ProgressCallback {
    final UploadReceiver receiver;
    final Upload upload;
    final Context context;

    MediaProgressCallback(UploadReceiver receiver, Upload upload, Context context) {
        this.receiver = receiver;
        this.upload = upload;
        this.context = context;
    }

    @Override
    public void onFinished() {}

    @Override
    public void onProgress(int progress) {
        upload.setQuavilinStatus(UploadStatus.MediaUploadInProgress);

        receiver.view.setShowingMode(ShowingMode.Message);
        receiver.view.setText(context.getString(R.string.create_new_almost_done));

        if (upload.getMediaStatus() == UploadStatus.Finished) {
            // start animation
            receiver.view.animateCreation(1500, new MediaDoneCallback(this));
        }
    }
}
