package com.quavilin.android.views;

import java.util.ArrayList;

import com.android.volley.x;
import com.quavilin.android.models.Hashtag;

/**
 * Passes each delivered hashtag list straight to onHashtagsLoaded.
 */
class SearchResultsListener implements x<ArrayList<Hashtag>> {
		
		final HashtagSearchView searchView;

		SearchResultsListener(HashtagSearchView searchView) {
			this.searchView = searchView;
		}
		@Override
		public void a(ArrayList<Hashtag> response) {
			
			searchView.onHashtagsLoaded(response); 
			
		}

	}
