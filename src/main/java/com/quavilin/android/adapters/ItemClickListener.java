/*
 * Forwards a tap on a notification's preview to the adapter's selection listener with the actor
 * id, item id and owner URL.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.QuavilinNotificationsObject;

class ItemClickListener implements View.OnClickListener {
	final NotificationListAdapter adapter;
	final QuavilinNotificationsObject notification;

	ItemClickListener(NotificationListAdapter notificationListAdapter,
			QuavilinNotificationsObject notification) {
		this.adapter = notificationListAdapter;
		this.notification = notification;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set on the adapter after binding is still
		// used; with none set the tap is ignored.
		if (adapter.listener != null)
			adapter.listener.onSelected(notification.getActorID(),
					notification.getQuavilinID(), notification.getOwnerUrl());
	}
}
