/*
 * Opens the full-screen preview with the activity's live videoState and the exit flag false, and
 * asks for a result under request code 5553, which comes back to the creation activity's
 * onActivityResult.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.view.View;

class FullScreenPreviewForResultClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    FullScreenPreviewForResultClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FullScreenVideoPreviewActivity.class);
        intent.putExtra("com.android.quavilin.EXTRA_VIDEO_STATE", activity.videoState);
        intent.putExtra("com.quavilin.android.EXTRA_EXIT_WHEN_FINISH", false);
        activity.startActivityForResult(intent, 5553);
    }
}
