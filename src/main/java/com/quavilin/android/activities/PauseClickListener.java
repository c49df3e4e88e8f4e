/*
 * Pauses the preview video, saving the current playback position in the shared video state before
 * pausing.
 */
package com.quavilin.android.activities;

import android.view.View;

import com.quavilin.android.models.AudioAction;

class PauseClickListener implements View.OnClickListener {

    final FullScreenVideoPreviewActivity activity;


    PauseClickListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pause
        activity.videoState.setPosition(activity.videoView.getCurrentPosition());
        activity.videoView.pause();
        // Setting the mode to Resume marks the video as paused, so the next action resumes it
        // rather than starting over.
        activity.videoState.setMode(AudioAction.Resume);
        activity.updateControls(false);
    }

}
