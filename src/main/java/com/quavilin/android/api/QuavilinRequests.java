/*
 * Posts new quavilin content and waits for the result instead of using a listener.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuavilinRequests extends ApiBase {
	private static final String TAG = QuavilinRequests.class.getName();

	public QuavilinRequests(Context context) {
		super(context);
	}

	/**
	 * Runs the request through fetch with 60000 and 20000 and returns its ApiResponse directly.
	 * media_id is added only for a non-null mediaId. body is always encoded, so a null body throws
	 * NullPointerException. loop adds loop=1, and an encoding failure returns null.
	 */
	public ApiResponse addQuavilinBlocking(int type, int copyrightStatus, String mediaId, String body, boolean loop) {
		ApiResponse r = null;
		try {
			String url = AppConfig.getApiUrl("pheeds/add") + "?type=" + type + "&copyright=" + copyrightStatus
					+ (mediaId != null ? "&media_id=" + URLEncoder.encode(mediaId, "UTF-8") : "") + "&body="
					+ URLEncoder.encode(body, "UTF-8");
			if (loop) {
				url += "&loop=1";
			}
			ApiRequest request = new ApiRequest(context, "POST", url);
			r = request.fetch(60000, 20000);

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for addQuavilinBlocking request");
		}
		return r;
	}

}
