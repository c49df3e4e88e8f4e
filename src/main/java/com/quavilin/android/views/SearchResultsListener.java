/*
 * Hands each successful hashtag search result list to the view's onHashtagsLoaded;
 * SearchErrorHandler sends null to the same method on failure.
 */
package com.quavilin.android.views;

import java.util.ArrayList;

import com.android.volley.Response;
import com.quavilin.android.models.Hashtag;

class SearchResultsListener implements Response.Listener<ArrayList<Hashtag>> {
		
		final HashtagSearchView searchView;

		SearchResultsListener(HashtagSearchView searchView) {
			this.searchView = searchView;
		}
		@Override
		public void onResponse(ArrayList<Hashtag> response) {
			
			searchView.onHashtagsLoaded(response); 
			
		}

	}
