/*
 * Handles a tap on a notification row. It first tells the adapter's action handler, if one is set,
 * and then broadcasts an ACTION_ADD_FRAGMENT intent through the adapter's context. The intent
 * carries a function code, the notification's actor ID and its owner URL.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavilin.android.listeners.QuavilinLinkClickListener;
import com.quavilin.android.models.QuavilinNotificationsObject;

class AddFragmentClickListener extends QuavilinLinkClickListener {
    final NotificationListAdapter owner;
    final QuavilinNotificationsObject notification;

    AddFragmentClickListener(NotificationListAdapter owner, Context context, long channelId,
            String url, String contentId, String type, QuavilinNotificationsObject notification) {
        super(context, channelId, url, contentId, type);
        this.owner = owner;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionHandler != null) {
            owner.actionHandler.onShow();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("com.quavilin.android.FUNCTION", 9);
        // The channel extra is taken from the notification's actor ID, not from the channelId
        // given to the constructor.
        bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID",
                notification.getActorID());
        bundle.putString("com.quavilin.android.EXTRA_OWNER_URL",
                notification.getOwnerUrl());

        Intent intent = new Intent("ACTION_ADD_FRAGMENT");
        intent.putExtras(bundle);
        owner.context.sendBroadcast(intent);
    }
}
