/*
 * Opens HPActivity from the open-page broadcast. It copies the function code, channel and item ids
 * and the notification id into the launch intent and marks the intent as coming from GCM. It then
 * aborts the broadcast so receivers ranked below this one never get it.
 */
package com.quavilin.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.activities.HPActivity;

public class WakeAppReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent wakeAppIntent = new Intent(context, HPActivity.class);

        // Missing extras default to 0. Only when the function is 0 are the search and
        // notifications flags copied, each false when absent.
        int fn = intent.getIntExtra("com.quavilin.android.FUNCTION", 0);
        Long  channelId = intent.getLongExtra("com.quavilin.android.EXTRA_CHANNEL_ID", 0);
        Long  quavilinId = intent.getLongExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", 0);

        Bundle extras = intent.getExtras();

        if (fn == 0)
        {
            if (extras != null)
            {
                wakeAppIntent.putExtra("com.quavilin.android.ACTION_OPEN_SEARCH", extras.getBoolean("com.quavilin.android.ACTION_OPEN_SEARCH"));
                wakeAppIntent.putExtra("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", extras.getBoolean("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS"));
            }
        }

        long notificationId = 0;

        // Without extras, or without the key, the activity receives notification id 0.
        if (extras != null && extras.containsKey("com.quavilin.android.EXTRA_NOTIFICATION_ID"))
        {
            notificationId = extras.getLong("com.quavilin.android.EXTRA_NOTIFICATION_ID");
        }

        wakeAppIntent.putExtra("com.quavilin.android.EXTRA_NOTIFICATION_ID", notificationId);
        wakeAppIntent.putExtra("com.quavilin.android.FUNCTION", fn);
        wakeAppIntent.putExtra("com.quavilin.android.EXTRA_CHANNEL_ID", channelId);
        wakeAppIntent.putExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilinId);
        wakeAppIntent.putExtra("com.quavilin.android.EXTRA_FROM_GCM", true);

        // Needed because we are starting an activity from a non-activity:
        wakeAppIntent.setFlags(wakeAppIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(wakeAppIntent);
        // Ends delivery of the ordered broadcast here, so lower-ranked receivers of the same
        // action are skipped.
        abortBroadcast();
    }
}
