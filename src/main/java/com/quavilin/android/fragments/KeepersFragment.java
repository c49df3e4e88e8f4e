/*
 * Keepers timeline: the user's favorites, shown without filters and with a back button in the
 * header. loadTimeline requests one page at a time and uses isLoading as a guard. That flag is
 * cleared by the response listener or the error handler. When a quavilin loads or is added to
 * keepers, the list follows its favorite state: unfavorited entries are removed, and favorited
 * ones matching the filter are put first. An empty list shows the keepers-specific footer text.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.QuavilinUrls;
import com.quavilin.android.models.Quavilin;

public class KeepersFragment extends TimelineFragment2 {

	public KeepersFragment() {
		super();
	}

	@Override
	protected void onQuavilinLoaded(Quavilin quavilin) {
		super.onQuavilinLoaded(quavilin);
		// If unfavoriting
		if(!quavilin.isFavorite()) {
			// Removal is by id, so the entry goes whatever filter is active.
			adapter.removeQuavilinById(quavilin.getId());
		} else {
			// Only add if on type All, or same type as the current filter type
			if(activeFilter.getQuavilinType() == quavilin.getType() || activeFilter.getQuavilinType() == -1) {
				adapter.prependQuavilin(quavilin);
				setEmptyVisibility(View.GONE);
			}
		}
		// Notified in every branch, even when the quavilin was neither removed nor added.
		adapter.notifyDataSetChanged();			
	}
	@Override
	protected void setupHeaderAndFooter() {
		super.setupHeaderAndFooter();
		headerView.setLogoVisible(false);
		headerView.setTitle(getString(R.string.navbar_keepers));
        headerView.setBackVisible(true);
        headerView.setOnBackPressedListener(new KeepersBackPressListener(KeepersFragment.this));		
	}

	@Override
	protected void addToKeepers(Quavilin quavilin) {
		// Only removal is handled here; a newly favorited quavilin is not inserted on this path.
		super.addToKeepers(quavilin);
		if(!quavilin.isFavorite()) {
			// Remove from the list as well!
			adapter.removeQuavilinById(quavilin.getId());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void loadTimeline(boolean refreshingList) {
		// A call made while a request is still pending is dropped rather than queued.
		if(isLoading)
			return;
		else
			isLoading = true;
		
		// The URL carries the active filter and the current page number.
		String url = QuavilinUrls.getFavoritesUrl(activeFilter, pageNumber, "84x84");
		// Method 0 is GET
		OAuthRequest request = new OAuthRequest(0,
				url,
				null, 
				new KeepersResponseListener(KeepersFragment.this, refreshingList), 
				new KeepersErrorHandler(KeepersFragment.this, hostActivity.getApplicationContext()));

		requestQueue.add(request);
	}

	@Override
	protected void resetList() {
		// Replaces the footer text with the keepers message before showing the empty state.
		setFooterFullHeight(false);
		((TextView)footerView.findViewById(R.id.noPheedsInTimeline).findViewById(R.id.textView)).setText(getString(R.string.no_pheeds_in_keepers));
		setEmptyVisibility(View.VISIBLE);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the superclass builds the view, so the filter bar is left out.
		showFilters = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
