/*
 * Receives the result of a video thumbnail lookup for one notification row. A usable URL is cached
 * in the adapter by video id and stored on the notification; it is drawn only if the holder's
 * preview view is still tagged with this same notification object, so a recycled row is not
 * overwritten.
 */
package com.quavilin.android.adapters;

import com.quavilin.android.lib.task.ThumbnailCallback;
import com.quavilin.android.models.QuavilinNotificationsObject;

class NotificationPreviewUrlCallback implements ThumbnailCallback {
	final NotificationListAdapter adapter;
	final QuavilinNotificationsObject notification;
	final QuavilinNotificationsObject notificationCopy;
	final ExtendedViewHolder holder;

	NotificationPreviewUrlCallback(NotificationListAdapter notificationListAdapter,
			QuavilinNotificationsObject notification,
			QuavilinNotificationsObject notificationCopy,
			ExtendedViewHolder holder) {
		this.adapter = notificationListAdapter;
		this.notification = notification;
		this.notificationCopy = notificationCopy;
		this.holder = holder;
	}

	@Override
	public void onThumbnailLoaded(String url) {
		// Null, empty and "error" results are ignored, leaving the row blank and nothing cached.
		if ((url != null) && (!"".equals(url)) && (!"error".equals(url))) {
			adapter.previewUrls.put(notification.getVideoID(), url);
			notificationCopy.setPreviewURL(url);
			if ((adapter.imageLoader != null) && (notificationCopy.getPreviewURL() != null)
					&& holder.extraNetworkImage.getTag() == notification) {
				holder.extraNetworkImage.setImageUrl(notificationCopy.getPreviewURL(), adapter.imageLoader);
			}
		}
	}
}
