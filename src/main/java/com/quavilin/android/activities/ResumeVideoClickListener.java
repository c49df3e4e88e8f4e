/*
 * Pauses the video view, saves its current playback position into videoState, switches the mode to
 * Resume, and redraws the video controls for that mode.
 */
package com.quavilin.android.activities;

import android.view.View;

import com.quavilin.android.models.AudioAction;

class ResumeVideoClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    ResumeVideoClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.videoState.setPosition(activity.videoView.getCurrentPosition());
        activity.videoView.pause();
        activity.videoState.setMode(AudioAction.Resume);
        activity.updateVideoControls();

    }
}
