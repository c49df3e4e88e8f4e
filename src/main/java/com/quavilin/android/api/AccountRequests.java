/*
 * Builds and starts the account-related API calls. Each method puts together a query-string URL
 * from AppConfig's API base, the access token and its own values. It then creates an ApiRequest
 * with the given HTTP verb, starts it with the caller's listener and returns it. Methods that
 * URL-encode their values catch UnsupportedEncodingException, log it and return null without
 * starting anything, so their callers must handle a null result.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AccountRequests extends ApiBase {
	private static final String TAG = AccountRequests.class.getName();

	public AccountRequests(Context context) {
		super(context);
	}

	/**
	 * monthsPrepaid is sent under the days parameter and name under is_stay_tuned. All of these
	 * values are appended as given, without URL encoding.
	 */
	public ApiRequest saveAccountInfo(int planId, int typeId, int monthsPrepaid, String name, RequestListener listener) {
		final AppConfig config = AppConfig.getInstance();
		ApiRequest r = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/save_account_info")
			+ "?oauth_token=" + config.getAccessToken() + "&plan=" + planId + "&type=" + typeId + "&days=" + monthsPrepaid
			+ "&is_stay_tuned=" + name);
		r.start(listener);
		return r;
	}

	public ApiRequest getAccountInfo(RequestListener listener) {
		final AppConfig config = AppConfig.getInstance();
		ApiRequest r = new ApiRequest(context, "GET", AppConfig.getApiUrl("account/account_info")
			+ "?oauth_token=" + config.getAccessToken());
		r.start(listener);
		return r;
	}

	/**
	 * config.getUserId() is dereferenced with toString, so a null user id throws
	 * NullPointerException before any request exists.
	 */
	public ApiRequest setPrivate(RequestListener listener, int value) {
		final AppConfig config = AppConfig.getInstance();
		ApiRequest r = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/set_private")
				+ "?oauth_token=" + config.getAccessToken() + "&private=" + value
				+ "&user_id=" + config.getUserId().toString());
		r.start(listener);
		return r;
	}

	/**
	 * Takes the user id from the caller rather than from AppConfig, and adds the consumer key.
	 * Both the token and the key are UTF-8 URL-encoded.
	 */
	public ApiRequest getShareSettings(RequestListener listener, long userId) {
		ApiRequest r = null;
		try {
			final AppConfig config = AppConfig.getInstance();
			r = new ApiRequest(context, "GET", AppConfig.getApiUrl("account/get_share_settings")
				+ "?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8")
				+ "&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8")
				+ "&user_id=" + String.valueOf(userId));
			r.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for getShareSettings request");
		}
		return r;
	}

	/**
	 * types is URL-encoded. status is sent as the literal true or false under the values
	 * parameter.
	 */
	public ApiRequest setNotificationSettings(RequestListener listener, long userId, String types, boolean status) {
		ApiRequest r = null;
		try {
			final AppConfig config = AppConfig.getInstance();
			r = new ApiRequest(context, "GET", AppConfig.getApiUrl("account/set_ntf_settings")
				+ "?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8")
				+ "&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8")
				+ "&user_id=" + String.valueOf(userId)
				+ "&types=" + URLEncoder.encode(types, "UTF-8")
				+ "&values=" + String.valueOf(status));
			r.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for setNotificationSettings request");
		}
		return r;
	}

	/**
	 * type is URL-encoded, while network is appended as given. value becomes the literal true or
	 * false.
	 */
	public ApiRequest setShareSettings(RequestListener listener, long userId, String type, boolean value, String network) {
		ApiRequest r = null;
		try {
			final AppConfig config = AppConfig.getInstance();
			r = new ApiRequest(context, "GET", AppConfig.getApiUrl("account/set_share_settings")
				+ "?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8")
				+ "&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8")
				+ "&user_id=" + String.valueOf(userId)
				+ "&type=" + URLEncoder.encode(type, "UTF-8")
				+ "&value=" + String.valueOf(value)
				+ "&network=" + network);
			r.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for setShareSettings request");
		}
		return r;
	}

	/**
	 * Carries no oauth_token, only the user id, the push token and the app version number, all
	 * appended without encoding.
	 */
	public ApiRequest registerGcmToken(String regid, long userId, RequestListener listener) {
		ApiRequest r = new ApiRequest(context, "GET", AppConfig.getApiUrl("account/gcm_token")
			+ "?user_id=" + userId
			+ "&token=" + regid
			+ "&ver=" + AppConfig.getVersionNumber().toString());
		r.start(listener);
		return r;
	}
	
	/**
	 * Uses the same parameters and encoding as getShareSettings, against the get_ntf_settings
	 * endpoint. It also returns null on an encoding failure.
	 */
	public ApiRequest getNotificationSettings(RequestListener listener, long userId) {
		ApiRequest r = null;
		try {
			final AppConfig config = AppConfig.getInstance();
			r = new ApiRequest(context, "GET", AppConfig.getApiUrl("account/get_ntf_settings")
				+ "?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8")
				+ "&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8")
				+ "&user_id=" + String.valueOf(userId));
			r.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for setShareSettings request");
		}
		return r;
	}
}
