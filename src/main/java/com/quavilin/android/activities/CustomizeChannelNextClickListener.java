package com.quavilin.android.activities;

import android.view.View;

/**
 * Click listener that checks the default image before continuing.
 */
class CustomizeChannelNextClickListener implements View.OnClickListener {

    final CustomizeChannelActivity activity;


    CustomizeChannelNextClickListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All of the work happens in checkDefaultImageThenContinue.
        activity.checkDefaultImageThenContinue();
    }

}
