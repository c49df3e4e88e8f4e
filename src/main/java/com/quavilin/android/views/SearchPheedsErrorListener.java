/*
 * Handles a failed pheeds request by running the base error handling, then passing a null list to
 * onPheedsLoaded. That method treats null as an error: it marks the network unavailable, hides the
 * footer and leaves the page number unchanged.
 */
package com.quavilin.android.views;

import android.content.Context;

import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;

class SearchPheedsErrorListener extends RequestErrorHandler {
	
	final SearchPheedsView pheedsView;
	
	SearchPheedsErrorListener(SearchPheedsView pheedsView, Context applicationContext) {
		super(	applicationContext);
		this.pheedsView = pheedsView;
	}
	
	
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		pheedsView.onPheedsLoaded((ArrayList<Quavilin>)null);
		
	}
}
