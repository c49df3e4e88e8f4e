/*
 * Starts a fresh recording cycle: releases the current media, disables the navigation bar's right
 * action, sets the audio state to RecordOrUpload with a zero duration, and refreshes the pager so
 * its pages redraw.
 */
package com.quavilin.android.activities;

import android.view.View;

import com.quavilin.android.lib.utils.Duration;

class RecordClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    RecordClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseMedia();
        activity.navigationBar.setRightActionButtonEnabled(false);
        activity.audioState = RecordingState.RecordOrUpload;
        activity.audioDuration =  new Duration(0L);
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
