/*
 * Dialog button handler that turns off the default image and submits the channel profile.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;

/**
 * Click dialog listener for resetting default photo selection.
 */
class ResetDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final CustomizeChannelActivity activity;


    ResetDialogClickListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before submitProfile runs, so the submission is made without the
        // default image.
        activity.usingDefaultImage = false;
        activity.submitProfile();
    }

}
