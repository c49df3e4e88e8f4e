/*
 * Receives broadcasts about the channel background upload. Only the broadcast whose request code
 * equals CustomizeChannelActivity.bgSizeLimit is handled. When it arrives, the background-pending
 * flag is cleared and the spinner is hidden, and an error is shown only if the upload failed.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavilin.android.api.ApiErrors;

/**
 * Listener for channel background upload updates.
 */
class ChannelUpdateReceiver extends BroadcastReceiver {

    final CustomizeChannelActivity activity;


    ChannelUpdateReceiver(CustomizeChannelActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the success extra counts as a failure because the default is false.
        boolean success = intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCCESS", false);
        // A missing request code becomes 0 and is boxed to a Long for the equals check below.
        Long requestCode = intent.getLongExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0);
        if (CustomizeChannelActivity.bgSizeLimit.equals(requestCode)) {
            // Both lines run on success and on failure, so the spinner never stays up after a
            // matching broadcast.
            activity.hasBackground = false;
            activity.bgSpinner.setVisibility(View.GONE);
            if (!success) {
                ApiErrors.showApiError(activity.getApplicationContext(), null);
            }
        }
    }

}
