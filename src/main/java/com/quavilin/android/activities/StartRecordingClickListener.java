/*
 * Calls the activity's startRecording on each click and does nothing else, so the click has the
 * same effect as that call.
 */
package com.quavilin.android.activities;

import android.view.View;

class StartRecordingClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    StartRecordingClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startRecording();
    }
}
