/*
 * Builds the URL that answers a pending subscription request on a channel, sending ac=1 to accept
 * and ac=0 otherwise.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

public class SubscriptionUrls {

	public static String getPendingRequestUrl(long channelId, boolean accept) {
		return AppConfig.getApiUrl("subscriptions/pending_request") + "?channel_id=" + channelId + "&ac=" + (accept ? "1" : "0");
	}
	
}
