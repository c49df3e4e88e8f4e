/*
 * Opens the context menu of the activity's retake-audio button on a click, so the retake options
 * appear without a long press.
 */
package com.quavilin.android.activities;

import android.view.View;

class RetakeAudioMenuClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    RetakeAudioMenuClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContextMenu(activity.retakeAudioButton);
    }
}
