/*
 * Search request that parses the pheeds array of the response into Quavilin models and passes the
 * stored application context to each one.
 */
package com.quavilin.android.api;

import android.app.Application;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavilin.android.lib.utils.JsonUtils;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;
import java.util.Map;

/**
 * Search request that builds Quavilin models from each row. Parsing needs the application context
 * supplied at construction.
 */
public class SearchPheedsRequest extends OAuthSearchRequest<ArrayList<Quavilin>> {

	/**
	 * Set only by setAppContext from the constructor, and read during parsing.
	 */
	protected Context appContext;

	public SearchPheedsRequest(int method, String url, String body,
			Response.Listener<ArrayList<Quavilin>> listener, Response.ErrorListener errorListener, Context context) {
		super(method, url, body, listener, errorListener);
		// The check runs at construction, so a wrong context fails at the call site rather than
		// later during parsing on Volley's thread.
		setAppContext(context);
	}

	/**
	 * The context is passed to every parsed Quavilin. A context that is not an Application throws
	 * IllegalArgumentException here.
	 */
	private void setAppContext(Context context) {
		appContext = context;
		if(!(appContext instanceof Application)) {
			throw new IllegalArgumentException("appContext must be an application context!");
		}
		// signRequest sets this same tag again.
		setTag("com.quavilin.android.TAG_SEARCH_PHEEDS_REQUEST");
	}

	@Override
	protected Response<ArrayList<Quavilin>> parseNetworkResponse(NetworkResponse response) {
		try {
			ArrayList<Quavilin> pheeds = new ArrayList<Quavilin>();
			String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// A response without a pheeds array gives an empty list, still reported as success. A
			// non-list value or a failing Quavilin constructor ends as a ParseError.
			Map searchResult = JsonUtils.parseJson(jsonStr);
			ArrayList<Map> rows = (ArrayList<Map>) searchResult.get("pheeds");
			if(rows != null) {
				for (Map row: rows) {
					Quavilin p = new Quavilin(appContext, row);
					pheeds.add(p);
				}
			}
			return Response.success(pheeds, HttpHeaderParser.parseCacheHeaders(response));

		} catch(Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void signRequest() {
		super.signRequest();
		// Keeps the search-pheeds tag whenever the headers are signed.
		setTag("com.quavilin.android.TAG_SEARCH_PHEEDS_REQUEST");
	}
}
