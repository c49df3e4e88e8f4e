/*
 * Returns video capture to its starting point: resets videoState, sets it to RecordOrUpload at
 * position 0, refreshes the pager, and keeps the navigation bar's right action disabled both
 * before and after that refresh.
 */
package com.quavilin.android.activities;

import android.view.View;

import com.quavilin.android.models.AudioAction;

class RecordOrUploadClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    RecordOrUploadClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetVideoState();
        activity.navigationBar.setRightActionButtonEnabled(false);
        activity.videoState.setMode(AudioAction.RecordOrUpload);
        activity.videoState.setPosition(0);
        activity.pagerAdapter.notifyDataSetChanged();
        activity.navigationBar.setRightActionButtonEnabled(false);
    }
}
