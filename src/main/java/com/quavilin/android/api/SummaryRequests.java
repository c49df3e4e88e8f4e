/*
 * Builds and starts POST requests to the account summary endpoint, with the caller's OAuth token,
 * consumer key and user id in the URL. Each method returns the started request, or null when
 * encoding throws; start is then never called and the listener gets nothing.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SummaryRequests extends ApiBase {
	
	private static final String TAG = SummaryRequests.class.getName();

	public SummaryRequests(Context context) {
		super(context);
	}

	/**
	 * Adds stats_month and stats_year as given, so month 3 adds &stats_month=3. userId must be
	 * non-null because toString is called on it. Unlike createSummaryRequest, this one takes only
	 * a DefaultResponseListener.
	 */
	public ApiRequest createMonthlySummaryRequest(String oauthToken, String consumerKey, Long userId, int month, int year,
			DefaultResponseListener listener) {
		ApiRequest apiRequest = null;
		try {
			apiRequest = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/summary") + 
				"?oauth_token=" + URLEncoder.encode(oauthToken, "UTF-8") + 
				"&consumer_key=" + URLEncoder.encode(consumerKey, "UTF-8") + 
				"&user_id=" + userId.toString() +
				"&stats_month=" + month +
				"&stats_year=" + year);
			apiRequest.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for getFreeBalance request");
		}
		return apiRequest;
	}

	/**
	 * Calls the same endpoint without month or year, sending only credentials and user id; userId
	 * must be non-null.
	 */
	public ApiRequest createSummaryRequest(String oauthToken, String consumerKey, Long userId, RequestListener listener) {
		ApiRequest apiRequest = null;
		try {
			apiRequest = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/summary") + 
				"?oauth_token=" + URLEncoder.encode(oauthToken, "UTF-8") + 
				"&consumer_key=" + URLEncoder.encode(consumerKey, "UTF-8") + 
				"&user_id=" + userId.toString());
			apiRequest.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for getFreeBalance request");
		}
		return apiRequest;
	}

}
