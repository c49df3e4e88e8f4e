/*
 * Mutable state of one hashtag search view: page and hasMore for paging, scroll row and scroll
 * state written by FeedScrollListener, current and previous query, held results and the adapter.
 * Its loading flag is one of the gates on FeedScrollListener's paging.
 */
package com.quavilin.android.views;

import java.util.ArrayList;

import com.quavilin.android.adapters.HashtagAdapter;
import com.quavilin.android.models.Hashtag;

class SearchState2 {
		
		final HashtagSearchView searchView;

		SearchState2(HashtagSearchView searchView) {
			this.searchView = searchView;
		}
		
		protected boolean loading = false;
		protected int scrollState;
		protected boolean hasMore = true;
		protected int firstVisibleItem;
		protected String previousQuery;
		protected int page = 1;
		protected ArrayList<Hashtag> results = new ArrayList<Hashtag>();
		protected String query = "";
		protected HashtagAdapter feedLoader; 
		
	}
