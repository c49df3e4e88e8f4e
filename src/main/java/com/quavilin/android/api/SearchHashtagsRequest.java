/*
 * Tagged, OAuth-signed search request that turns a tags response into a list of Hashtag objects.
 */
package com.quavilin.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavilin.android.models.Hashtag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHashtagsRequest extends OAuthSearchRequest<ArrayList<Hashtag>> {

	public SearchHashtagsRequest(int method, String url, String body,
			Response.Listener<ArrayList<Hashtag>> listener, Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
		// Signs and tags the request once the superclass constructor has finished.
		signRequest();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Response<ArrayList<Hashtag>> parseNetworkResponse(NetworkResponse response) {
		try {
			ArrayList<Hashtag> hashTagList = new ArrayList<Hashtag>();
			String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Expects a tags array of name and count pairs. For example, [["cats", 12]] gives one
			// Hashtag named cats with count 12. If tags is absent or hasJsonArray rejects it, an
			// empty list is still returned as success.
			final JSONObject jsonTagsObject = new JSONObject(jsonStr);
			if (jsonTagsObject.has("tags") && hasJsonArray(jsonTagsObject, "tags")) {
				final JSONArray jsonTagsArray = jsonTagsObject.getJSONArray("tags");
				for (int i = 0; i < jsonTagsArray.length(); ++i) {
					JSONArray tagArray =  jsonTagsArray.getJSONArray(i);
					// The name must be a JSON string. The count may be a number or a numeric
					// string, because it is parsed from toString. Anything else throws and ends as
					// a ParseError.
					String tagName = (String)tagArray.get(0);
					int usageCount = Integer.valueOf(tagArray.get(1).toString());
					Hashtag tag = new Hashtag(tagName, usageCount);
					hashTagList.add(tag);
				}
			}
			return Response.success(hashTagList, HttpHeaderParser.parseCacheHeaders(response));

		} catch(Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void signRequest() {
		super.signRequest();
		setTag("com.quavilin.android.TAG_SEARCH_HASHTAGS_REQUEST");
	}
}
