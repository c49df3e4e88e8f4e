/*
 * Tagged, OAuth-signed search request that parses the response text with ChannelListParser into
 * users keyed by id. Any exception while parsing becomes a ParseError.
 */
package com.quavilin.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavilin.android.lib.task.ChannelListParser;
import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;

public class SearchChannelsRequest extends OAuthSearchRequest<LinkedHashMap<Long, User2>> {

	public SearchChannelsRequest(int method, String url, String body,
			Response.Listener<LinkedHashMap<Long, User2>> listener, Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
		// Signs the request and sets the search-channels tag once the superclass constructor has
		// finished.
		signRequest();
	}

	@Override
	protected Response<LinkedHashMap<Long, User2>> parseNetworkResponse(NetworkResponse response) {
		try {
			// This empty map is replaced by the parser's result and is never returned itself.
			LinkedHashMap<Long, User2> users = new LinkedHashMap<Long, User2>();
			String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			ChannelListParser parser = new ChannelListParser();
			users = parser.parseJson(jsonStr);
			return Response.success(users, HttpHeaderParser.parseCacheHeaders(response));

		} catch(Exception e) {
			return Response.error(new ParseError(e));
		}

	}

	@Override
	protected void signRequest() {
		super.signRequest();
		setTag("com.quavilin.android.TAG_SEARCH_CHANNELS_REQUEST");
	}
}
