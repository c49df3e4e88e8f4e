/*
 * Builds URLs for live-event endpoints. Most take a numeric id appended as given; only the premium
 * purchase values are encoded.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveUrls {

	public static String getUpcomingUrl() {
		return AppConfig.getApiUrl("live/upcoming");
	}

	public static String getRsvpUrl(long quavilinId) {
		return AppConfig.getApiUrl("live/rsvp") + "?quavilin_id=" + quavilinId;
	}

	/**
	 * guid is sent unchanged as the token parameter.
	 */
	public static String getWatchBeatUrl(long quavilinId, String guid) {
		return AppConfig.getApiUrl("live/watch_beat") + "?quavilin_id=" + quavilinId + "&token=" + guid;
	}

	/**
	 * quavilinIds is appended unchanged after ids=.
	 */
	public static String getEventsStatusUrl(String quavilinIds) {
		return AppConfig.getApiUrl("live/events_status") + "?ids=" + quavilinIds;
	}

	/**
	 * quavilinId is sent as token, the encoded payload as receipt, and the encoded receipt as
	 * signature. If encoding throws, the values that were not yet encoded are used as given.
	 */
	public static String getPremiumUrl(String quavilinId, String payload, String receipt) {
		try {
			payload = URLEncoder.encode(payload, "UTF-8");
			receipt = URLEncoder.encode(receipt, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return AppConfig.getApiUrl("live/premium") + "?token=" + quavilinId + "&receipt=" + payload + "&signature=" + receipt;
	}

	public static String getWatchUrl(long quavilinId) {
		return AppConfig.getApiUrl("live/watch") + "?quavilin_id=" + quavilinId;
	}

	public static String getInitiatePremiumUrl(long quavilinId) {
		// Every request carries the fixed type=2.
		return AppConfig.getApiUrl("live/initiate_premium") + "?quavilin_id=" + quavilinId + "&type=2";
	}
	
}
