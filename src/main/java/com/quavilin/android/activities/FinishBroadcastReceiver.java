/*
 * Closes the channel customization screen whenever this receiver gets a broadcast, whatever the
 * intent holds.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for finishing activity.
 */
class FinishBroadcastReceiver extends BroadcastReceiver {

    final CustomizeChannelActivity activity;


    FinishBroadcastReceiver(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }

}
