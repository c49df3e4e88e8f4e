/*
 * Passes each successful pheeds response straight to onPheedsLoaded, which advances the page and
 * appends the items; an empty list ends paging.
 */
package com.quavilin.android.views;

import com.android.volley.Response;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;

class SearchPheedsResponseListener implements Response.Listener<ArrayList<Quavilin>> {
		
		final SearchPheedsView pheedsView;

		SearchPheedsResponseListener(SearchPheedsView pheedsView) {
			this.pheedsView = pheedsView;
		}
		
		@Override
		public void onResponse(ArrayList<Quavilin> response) {
			pheedsView.onPheedsLoaded(response);
		}
	}
