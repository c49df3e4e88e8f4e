/*
 * Receives notification-count broadcasts and lets the tabs manager decide how to react. It shows
 * the count bubble only when handleNotificationCount returns true, that is, when the notifications
 * tab did not take the update and the tab bar is visible.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.models.NotificationCountObject;

class NotificationCountTipsyReceiver extends BroadcastReceiver {

    final QuavilinTabsManager tabsManager;


    NotificationCountTipsyReceiver(QuavilinTabsManager tabsManager) {
        this.tabsManager = tabsManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationCountObject notificationCountObject = intent.getParcelableExtra("com.quavilin.android.EXTRA_NOTIFICATION_COUNT_TIPSY_OBJECT");
            if (tabsManager.handleNotificationCount(notificationCountObject))
                tabsManager.notificationCountView.setCount(notificationCountObject);
        } catch (Exception exception) {
        }
    }
}
