/*
 * Starts a featured-channels request with the owner icon string and channel type as query values,
 * and returns the started request.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.lib.AppConfig;

public class ChannelRequests extends ApiBase {
	private static final String TAG = ChannelRequests.class.getName();

	public ChannelRequests(Context context) {
		super(context);
	}

	public ApiRequest getFeaturedChannels(int pg, int ch_type, String ownerIcon, DefaultResponseListener listener) {
		ApiRequest r = new ApiRequest(context, "GET", AppConfig.getApiUrl("channels/featured")
				+ "?owner_icon=" + ownerIcon
				+ "&type=" + ch_type);
			r.start(listener);
		return r;
	}
}
