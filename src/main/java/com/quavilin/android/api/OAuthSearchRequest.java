/*
 * Base for Volley JSON requests that are signed with OAuth as soon as they are built. The
 * constructor calls signRequest, which turns off caching and sets the retry policy. When an access
 * token is stored, signRequest also puts an Authorization header into a map, and getHeaders
 * returns that map in place of the default headers. With no token, or when signing throws, the map
 * stays null and the default headers are used.
 */
package com.quavilin.android.api;

import java.util.HashMap;
import java.util.Map;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.OAuthSigner;

import oauth.signpost.exception.OAuthMessageSignerException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OAuthSearchRequest<T> extends com.android.volley.toolbox.JsonRequest<T> {

	private Map<String, String> headers;

	public OAuthSearchRequest(int method, String url, String requestBody, com.android.volley.Response.Listener<T> rl, com.android.volley.Response.ErrorListener listener) {
		super(method, url, requestBody, rl, listener);
		signRequest();
	}

	/**
	 * Probes by calling getJSONArray, so a missing field and a field that is not an array both
	 * give false.
	 */
	protected boolean hasJsonArray(JSONObject json, String name) {
		boolean result = false;
		try {
			json.getJSONArray(name);
			result = true;
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}

	/**
	 * Runs from the constructor, before any subclass fields are initialised.
	 */
	protected void signRequest() {
		setShouldCache(false);
		setRetryPolicy(new ApiRetryPolicy());
		AppConfig appConfig = AppConfig.getInstance();
		if (appConfig.getAccessToken() != null) {
			OAuthSigner signer = new OAuthSigner(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);
			signer.setToken(appConfig.getAccessToken(), appConfig.getAccessSecret());
			// method 0 is GET, every other method is signed as POST
			String httpMethod = getMethod() == 0 ? "GET" : "POST";
			try {
				String authHeader = signer.buildAuthorizationHeader(httpMethod, getUrl(), null);
				headers = new HashMap<String, String>();
				headers.put("Authorization", authHeader);
			} catch (OAuthMessageSignerException e) {
				e.printStackTrace();
			}
		}
	}
}
