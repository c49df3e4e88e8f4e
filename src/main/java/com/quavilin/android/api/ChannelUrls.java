/*
 * Static builders that add query strings to channel endpoints resolved through
 * AppConfig.getApiUrl. Values are joined by plain string concatenation and are not URL-encoded
 * here.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

public class ChannelUrls {

	public static String getStaffUrl() {
		return AppConfig.getApiUrl("staff") + "?type=2";
	}
	
	/**
	 * The type argument is sent as from and i is sent as type. For example, type 10, i 1,
	 * ownerIcon 84x84 and page 2 give ?owner_icon=84x84&from=10&type=1&pg=2.
	 */
	public static String getFeaturedChannelsUrl(int type, int i, String ownerIcon, int page) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.getApiUrl("channels/featured"));
		sb.append("?owner_icon=").append(ownerIcon);
		sb.append("&from=").append(type);
		sb.append("&type=").append(i);
		sb.append("&pg=").append(page);
		return sb.toString();
	}

	public static String getSubscribersUrl(long channelId, int page) {
		return AppConfig.getApiUrl("channels/subscribers") + "?channel_id=" + channelId + "&pg=" + page;
	}
	
	public static String getChannelInfoUrl(long channelId, String channelUrl, String ownerIcon) {
		String result = AppConfig.getApiUrl("channels/info");
		// A channelId below 1 switches to lookup by URL. So channelId 0 with channelUrl abc gives
		// ?url=abc, while channelId 42 gives ?channel_id=42 and channelUrl is ignored.
		result += channelId < 1 ? "?url=" + channelUrl : "?channel_id=" + channelId;
		result += "&owner_icon=" + ownerIcon;
		return result;
	}
	
	public static String getBlockChannelUrl(long channelId, boolean blocked) {
		return AppConfig.getApiUrl("channels/block") + "?channel_id=" + channelId + "&b=" + (blocked ? "1" : "0");
	}

	public static String getSubscribingUrl(long channelId, int page) {
		return AppConfig.getApiUrl("channels/subscribing") + "?channel_id=" + channelId + "&pg=" + page;
	}

}
