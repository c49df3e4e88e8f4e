/*
 * Confirms a logout by flagging the home screen's cover as pending, starting the home screen with
 * a from-logout extra and closing the channel screen.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirmation dialog click listener for logging out.
 */
class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {

    final CustomizeChannelActivity activity;


    LogoutConfirmListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The static flag is set before the intent is sent, so it is already true when the home
        // screen starts.
        HPActivity.coverPending = true;

        Intent logoutIntent = new Intent(activity, HPActivity.class);
        logoutIntent.putExtra("com.quavilin.android.EXTRA_FROM_LOGOUT", true);
        activity.startActivity(logoutIntent);
        // Finishing removes this screen from the back stack, so Back from the home screen does not
        // return here.
        activity.finish();
    }

}
