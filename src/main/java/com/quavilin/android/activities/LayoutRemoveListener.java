package com.quavilin.android.activities;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;

/**
 * Class to perform initial actions after the view layout has finished after creation.
 */
class LayoutRemoveListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FullScreenVideoPreviewActivity activity;


    LayoutRemoveListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Removed before adjusting so the adjustment's own layout pass can't call this again. This
        // runs once.
        ListUtils.removeOnGlobalLayoutListener(activity.seekBar, this);
        ListUtils.applyLayout(activity.seekBar);
    }

}
