package com.quavilin.android.activities;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards the click to the background view.
 */
class ProxyClickDialogListener implements android.content.DialogInterface.OnClickListener {

    final CustomizeChannelActivity activity;


    ProxyClickDialogListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends every button of the dialog, whatever which is, to bgWrapper's click handling.
        activity.bgWrapper.performClick();
    }

}
