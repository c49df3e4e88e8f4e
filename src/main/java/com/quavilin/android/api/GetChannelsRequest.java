/*
 * OAuth-signed request that also puts a fixed tag on itself, so queued get-channels requests can
 * be cancelled together by tag.
 */
package com.quavilin.android.api;

import com.android.volley.Response;

import java.util.Map;

public class GetChannelsRequest extends OAuthRequest {


	public GetChannelsRequest(int method, String url, String body,
							  Response.Listener<Map> listener, Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
	}

	/**
	 * Runs inside the OAuthRequest constructor, so the tag is already set when construction ends.
	 */
	@Override
	protected void signRequest() {
		super.signRequest();
		setTag("com.quavilin.android.TAG_GET_CHANNELS_REQUEST");
	}
}
