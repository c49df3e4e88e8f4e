package com.quavilin.android.lib.upload.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the upload progress bar in UploadingQuavilinView.findViews.
 */
class ProgressTouchListener implements View.OnTouchListener {

    final UploadingQuavilinView view;

    ProgressTouchListener(UploadingQuavilinView v) {
        view = v;
    }

    // Consumes all touches so the user cannot drag the progress bar
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
