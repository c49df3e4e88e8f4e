package com.quavilin.android.activities;

import android.content.DialogInterface;

/**
 * Dialog cancel listener that clears the default image flag.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final CustomizeChannelActivity activity;


    DialogCancelListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling clears the flag just as the reset button does, but without submitting.
        activity.usingDefaultImage = false;
    }

}
