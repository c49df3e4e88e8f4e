/*
 * Forwards a click on another view to the activity's play-video button, so both views run the same
 * click handling.
 */
package com.quavilin.android.activities;

import android.view.View;

class PlayVideoProxyClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    PlayVideoProxyClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playVideoButton.performClick();
    }
}
