/*
 * Builds URLs for social account linking, fetching, contacts and invites. Only the Twitter secret,
 * direct-message target and message text are URL-encoded.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SocialUrls {

	public static String getSetFbAccessTokenUrl() {
		return AppConfig.getApiUrl("social/set_fb_access_token");
	}

	public static String getFetchUrl(String params, String ownerIcon) {
		// params becomes part of the endpoint path, so abc gives social/fetch_abc. A null
		// ownerIcon leaves out the query string entirely.
		return AppConfig.getApiUrl("social/fetch_" + params) + (ownerIcon != null ? ("?owner_icon=" + ownerIcon) : "");
	}

	public static String getSetTwAccessTokenUrl() {
		return AppConfig.getApiUrl("social/set_tw_access_token");
	}

	/**
	 * Only the secret is URL-encoded; the token is appended as given. Returns null if encoding
	 * throws.
	 */
	public static String getSetTwAccessTokenWithSecretUrl(String token, String secret) {
		String params = "twtoken=" + token;
		try {
			params += "&twsecret=" + URLEncoder.encode(secret, "UTF-8");
			return AppConfig.getApiUrl("social/set_tw_access_token") + "?" + params;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getContactsUrl() {
		return AppConfig.getApiUrl("social/contacts");
	}

	/**
	 * The target id and the message are both encoded; null is returned if encoding throws.
	 */
	public static String getTwDirectMessageUrl(String targetUid, String message) {
		try {
			String params = "?target_tw_uid=" + URLEncoder.encode(targetUid, "UTF-8");
			params += "&msg=" + URLEncoder.encode(message, "UTF-8");
			return AppConfig.getApiUrl("social/tw_direct_message") + params;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static String getInviteEmailUrl() {
		return AppConfig.getApiUrl("social/invite_email");
	}

}
