/*
 * Started by a notification tap. It rebroadcasts the bundled extras as an ordered open-page
 * broadcast limited to this package, sends the delete-notification broadcast when they came from
 * GCM, and stops itself.
 */
package com.quavilin.android;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class WakeAppService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            Intent wakeUpEvent = new Intent("com.quavilin.android.ACTION_OPEN_PAGE");
            // The wake bundle must be present; the notification receiver puts it into every tap
            // intent it builds.
            Bundle extras = intent.getBundleExtra("com.quavilin.android.WAKE_APP_BUNDLE");
            boolean fromGcm = extras.getBoolean("com.quavilin.android.EXTRA_FROM_GCM", false);
            
            // Writes the flag back with its default, so the broadcast always carries an explicit
            // EXTRA_FROM_GCM value.
            extras.putBoolean("com.quavilin.android.EXTRA_FROM_GCM", fromGcm);
            
            wakeUpEvent.putExtras(extras);
            wakeUpEvent.setPackage(getPackageName());
            sendOrderedBroadcast(wakeUpEvent, null);
    
            // Only notifications that came from GCM need to be cleared
            if (fromGcm)
            {
                Intent deletePushNotificationsIntent = new Intent("com.quavilin.android.ACTION_DELETE_NOTIFICATION");
                sendBroadcast(deletePushNotificationsIntent);
            }
            WakeAppService.this.stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
