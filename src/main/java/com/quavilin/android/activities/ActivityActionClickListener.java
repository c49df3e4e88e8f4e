/*
 * Click handler that ignores which view was tapped and always tells the creation activity to play
 * its audio.
 */
package com.quavilin.android.activities;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    ActivityActionClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playAudio();
    }
}
