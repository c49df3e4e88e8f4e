/*
 * Sends app feedback as a GET with the score and app version in the query. The description is
 * URL-encoded and appended only when the feedback is non-null and non-empty, so empty feedback
 * sends just the score and version. An encoding failure is logged and null is returned.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackRequests extends ApiBase {
	private static final String TAG = FeedbackRequests.class.getName();

	public FeedbackRequests(Context context) {
		super(context);
	}

	public ApiRequest saveAppFeedback(int rating, String appVersion, String feedback, RequestListener listener)
	{
		ApiRequest r = null;
		try
		{
			r = new ApiRequest(context, "GET", AppConfig.getApiUrl("save_feedback")
				+ "?score=" + rating
				+ "&app_version=" + appVersion
				+ (feedback != null && feedback.length() > 0? "&description=" + URLEncoder.encode(feedback, "UTF-8") : ""));
			r.start(listener);
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e(TAG, "Unable to encode params for saveAppFeedback request");
		}
		return r;
	}
}
