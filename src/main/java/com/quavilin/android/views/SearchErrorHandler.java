/*
 * Handles a failed hashtag search request by running the base error handling first. It then passes
 * a null list to the view's onHashtagsLoaded, so failures reach the same callback as successes.
 */
package com.quavilin.android.views;

import android.content.Context;

import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.models.Hashtag;

import java.util.ArrayList;

class SearchErrorHandler extends RequestErrorHandler {
	
	final HashtagSearchView searchView;

	SearchErrorHandler(HashtagSearchView searchView, Context applicationContext) {
	super(applicationContext);

		this.searchView = searchView;
	}

	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		searchView.onHashtagsLoaded((ArrayList<Hashtag>)null);
	}

}
