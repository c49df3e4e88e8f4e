/*
 * Forwards a click on this view to the play button, so both run the same handler.
 */
package com.quavilin.android.activities;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {

    final FullScreenVideoPreviewActivity activity;


    ProxyClickListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playButton.performClick();
    }

}
