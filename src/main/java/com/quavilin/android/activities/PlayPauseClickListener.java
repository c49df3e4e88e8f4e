/*
 * In the StopRecord state a tap stops recording; in any other state it pauses the player if one
 * exists and switches to Play. Either way the pager is refreshed so its pages reflect the new
 * state.
 */
package com.quavilin.android.activities;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    PlayPauseClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.audioState == RecordingState.StopRecord) {
            activity.stopRecording();
        } else {
            if (activity.player != null) {
                activity.player.pause();
            }
            activity.audioState = RecordingState.Play;
        }
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
