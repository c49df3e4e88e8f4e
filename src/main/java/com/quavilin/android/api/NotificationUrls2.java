/*
 * Builds notification endpoint URLs; only the fetch URL carries credentials and optional range
 * parameters.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotificationUrls2 {

	public static String getNotificationCountUrl() {
		return AppConfig.getApiUrl("notifications/count");
	}

	/**
	 * The access token and consumer key are URL-encoded into the query. A fromNid or toNid of 0
	 * leaves that parameter out, so fromNid 0 and toNid 5 add only &to_nid=5. Returns an empty
	 * string rather than a URL if encoding fails.
	 */
	public static String getFetchNotificationsUrl(int fromNid, int toNid, String ownerIcon) {
		String params = "";
		try {
			AppConfig appConfig = AppConfig.getInstance();
			params += "?oauth_token=" + URLEncoder.encode(appConfig.getAccessToken(), "UTF-8");
			params += "&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8");
			params += "&user_id=" + AppConfig.getInstance().getUserId();
			params += fromNid == 0 ? "" : "&from_nid=" + fromNid;
			params += toNid == 0 ? "" : "&to_nid=" + toNid;
			params += "&owner_icon=" + ownerIcon;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
		return AppConfig.getApiUrl("notifications/fetch") + params;
	}

	public static String getMarkAsReadUrl(long nid) {
		return AppConfig.getApiUrl("notifications/mark_as_read") + "?nid=" + nid;
	}

}
