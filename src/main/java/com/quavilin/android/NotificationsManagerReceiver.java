/*
 * Turns create-notification broadcasts into status-bar notifications, and clears its record of
 * shown ones on delete broadcasts. onReceive dispatches on the action. showNotification builds a
 * notification whose tap starts WakeAppService with the original extras, and whose dismissal sends
 * the delete broadcast back here. A static list of active ids, shared by all receiver instances in
 * the process, drives the count shown on the notification.
 */
package com.quavilin.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.LinkedList;

/**
 * Receives broadcasts events and shows or clears push notifications.
 */
public class NotificationsManagerReceiver extends BroadcastReceiver {
    /**
     * Never changed, so every notification is posted under this same id and each new one replaces
     * the previous one in the bar.
     */
    private static int notificationId = 1001;
    private static LinkedList<Integer> activeNotificationIds = new LinkedList<>();

    /**
     * Clears out all the active notification ids
     */
    private void clearActiveNotificationIds()
    {
        activeNotificationIds.clear();
    }

    /**
     * Displays a push notification in the Android notification bar
     */
    private void showNotification(Context context, Bundle extras)
    {
        String msg = extras.getString("com.quavilin.android.EXTRA_NOTIFICATION_BODY");

        Intent deletePushNotificationsIntent = new Intent("com.quavilin.android.ACTION_DELETE_NOTIFICATION");
        deletePushNotificationsIntent.putExtra("com.quavilin.android.EXTRA_NOTIFICATION_ID", notificationId);

        Intent wakeUpAppIntent = new Intent(context, WakeAppService.class);
        wakeUpAppIntent.setAction("com.quavilin.android.ACTION_OPEN_PAGE");
        wakeUpAppIntent.putExtra("com.quavilin.android.WAKE_APP_BUNDLE", extras);
        // FLAG_CANCEL_CURRENT replaces any earlier service pending intent with request code 0, so
        // a tap carries the latest extras; FLAG_ONE_SHOT lets it fire once.
        PendingIntent contentIntent = PendingIntent.getService(context, 0, wakeUpAppIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        PendingIntent deletePushNotificationsPendingIntent = PendingIntent.getBroadcast(context, 0, deletePushNotificationsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;
        int numberOfMessages = 0;
        // With an empty list the number stays 0; with two ids already recorded, this notification
        // gets 3, which is the list size plus itself.
        if (activeNotificationIds.size() > 0)
        {
            numberOfMessages = activeNotificationIds.size() + 1;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.status_p)
                .setTicker(msg)
                .setContentText(msg)
                .setNumber(numberOfMessages)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.push_notification_title))
                .setContentIntent(contentIntent)
                .setDeleteIntent(deletePushNotificationsPendingIntent);
        notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Added before notify so the next call counts this one; the same id is appended each time,
        // so the list keeps growing until a delete broadcast clears it.
        activeNotificationIds.add(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.quavilin.android.ACTION_CREATE_NOTIFICATION"))
        {
            showNotification(context, intent.getExtras());
        }
        else if (intent.getAction().equals("com.quavilin.android.ACTION_DELETE_NOTIFICATION"))
        {
            // Reached when a notification is dismissed or opened, so the next notification starts
            // again without a number.
            clearActiveNotificationIds();
        }
    }

}
