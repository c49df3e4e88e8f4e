/*
 * Progress callback for handleFinished's catch-up animation. Every step shows the almost-done
 * message, and once the media is Finished it starts a 1500 ms creation animation that ends in
 * ResumeDoneCallback.
 */
package com.quavilin.android.lib.upload.ui;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.views.ProgressCallback;
import com.quavilin.android.lib.upload.views.ShowingMode;

/**
 * Used by handleFinished when the quavilin had not passed media upload. Setting
 * PerformingQuavilinAddRequest makes a later handleFinished take the hide-and-finish path instead.
 */
class ResumeProgressCallback implements ProgressCallback {
    final UploadReceiver receiver;
    final Upload upload;
    final Context context;

    ResumeProgressCallback(UploadReceiver receiver, Upload upload, Context context) {
        this.receiver = receiver;
        this.upload = upload;
        this.context = context;
    }

    @Override
    public void onFinished() {}

    @Override
    public void onProgress(int progress) {
        // Set on every step, before the media check, so even a step that starts no animation moves
        // the upload off the catch-up path.
        upload.setQuavilinStatus(UploadStatus.PerformingQuavilinAddRequest);

        receiver.view.setShowingMode(ShowingMode.Message);
        receiver.view.setText(context.getString(R.string.create_new_almost_done));

        // While the media is not Finished, a step only shows the message and starts nothing
        // further.
        if (upload.getMediaStatus() == UploadStatus.Finished) {
            // start animation
            receiver.view.animateCreation(1500, new ResumeDoneCallback(this));
        }
    }
}
