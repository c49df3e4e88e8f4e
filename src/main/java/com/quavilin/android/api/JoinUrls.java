/*
 * Builds the sign-up save URL with the form values URL-encoded as UTF-8 query parameters.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JoinUrls {

	/**
	 * sharePrefQuavilin is sent as on or off, and connectId goes out as session_id. A null string
	 * argument makes URLEncoder.encode throw NullPointerException, which this catch does not
	 * handle. The null return covers only the encoding exception.
	 */
	public static String getJoinUrl(String connectId, int ref, String fullname, String email, String password, String url, boolean sharePrefQuavilin) {
		try {
			String result = AppConfig.getApiUrl("join/save");
			result += "?full_name=" + URLEncoder.encode(fullname, "UTF-8");
			result += "&email=" + URLEncoder.encode(email, "UTF-8");
			result += "&password=" + URLEncoder.encode(password, "UTF-8");
			result += "&url=" + URLEncoder.encode(url, "UTF-8");
			result += "&share_pref_quavilin=" + (sharePrefQuavilin ? "on" : "off");
			result += "&join_ref=" + ref;
			result += "&session_id=" + URLEncoder.encode(connectId, "UTF-8");
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
