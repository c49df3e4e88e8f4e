/*
 * Opens the full-screen video preview with a new AudioState that is stopped at position 0 and
 * carries only the current video title, so the preview starts from the beginning instead of from
 * the activity's own state.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.view.View;

import com.quavilin.android.models.AudioAction;
import com.quavilin.android.models.AudioState;

class FullScreenPreviewClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    FullScreenPreviewClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioState audioState = new AudioState();
        audioState.setMode(AudioAction.Stop);
        audioState.setPosition(0);
        audioState.setTitle(activity.videoState.getTitle());
        Intent intent = new Intent(activity, FullScreenVideoPreviewActivity.class);
        intent.putExtra("com.android.quavilin.EXTRA_VIDEO_STATE", audioState);
        intent.putExtra("com.quavilin.android.EXTRA_EXIT_WHEN_FINISH", false);
        // Intent extras are keyed, so this later put replaces the false above and the preview
        // receives true.
        intent.putExtra("com.quavilin.android.EXTRA_EXIT_WHEN_FINISH", true);
        // && binds tighter than ||, so looping is on when the side button is selected, or when a
        // title exists and its duration is at most 10000, e.g. 8000 loops but 12000 does not.
        intent.putExtra("com.quavilin.android.EXTRA_SHOULD_LOOP", activity.videoSideButton.isSelected() || activity.videoState.getTitle() != null && activity.getMediaDuration(activity.videoState.getTitle()) <= 10000L);
        activity.startActivity(intent);
    }
}
