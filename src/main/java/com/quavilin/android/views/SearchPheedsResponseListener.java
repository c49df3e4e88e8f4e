package com.quavilin.android.views;

import com.android.volley.x;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;

/**
 * Forwards each delivered list to onPheedsLoaded; failures arrive through
 * SearchPheedsErrorListener instead.
 */
class SearchPheedsResponseListener implements x<ArrayList<Quavilin>> {
		
		final SearchPheedsView pheedsView;

		SearchPheedsResponseListener(SearchPheedsView pheedsView) {
			this.pheedsView = pheedsView;
		}
		
		@Override
		public void a(ArrayList<Quavilin> response) {
			pheedsView.onPheedsLoaded(response);
		}
	}
