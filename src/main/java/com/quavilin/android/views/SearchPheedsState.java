/*
 * Holds one pheeds screen's mutable data apart from the view, so showItem and showDialog can swap
 * a saved instance back in. Featured and search results are kept in separate lists. featuredPage
 * and featuredHasMore save the featured paging so hideLoading can restore it after a search has
 * moved page and hasMore.
 */
package com.quavilin.android.views;

import com.quavilin.android.adapters.QuavilinGridAdapter;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;

class SearchPheedsState {
		
		final SearchPheedsView owner;
		
		SearchPheedsState(SearchPheedsView owner) {
			this.owner = owner;
		}
		
		protected int firstVisibleItem;
		protected QuavilinGridAdapter adapter;
		protected boolean initialized = false;
		protected boolean hasMore = true;
		protected String query;
		protected int scrollState;
		protected PheedsMode mode = PheedsMode.FeaturedPheeds;
		protected int page = 1;
		protected ArrayList<Quavilin> featuredPheeds = new ArrayList<Quavilin>();
		protected ArrayList<Quavilin> searchPheeds = new ArrayList<Quavilin>();
		protected String lastQuery = "";
		protected int featuredPage = 1;
		protected boolean featuredHasMore = true;
		
	}
