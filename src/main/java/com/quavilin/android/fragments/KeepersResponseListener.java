package com.quavilin.android.fragments;

import java.util.Map;

import android.view.View;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.AnalyticsTracker;

/**
 * Passes the request's refreshing flag on to loadQuavilinDetails.
 */
class KeepersResponseListener implements Response.Listener<Map> {
	final KeepersFragment fragment;
	final boolean refreshing;

	KeepersResponseListener(KeepersFragment keepersFragment, boolean refreshingList) {
		fragment = keepersFragment;
		refreshing = refreshingList;
	}

	@Override
	public void onResponse(Map json) {
		fragment.waitingHeaderImage.setVisibility(View.GONE);
		fragment.refreshHeader();
		
		// A successful reply without "pheeds" leaves the list unchanged. Any reply that loads no
		// list clears isLoading here.
		if (ApiErrors.isSuccessResponse(json)) {
			if (json.get("pheeds") != null) {
				fragment.loadQuavilinDetails(json, refreshing);
				AnalyticsTracker.trackScreen("/favorites");
			} else {
				fragment.isLoading = false;
			}
		} else {
			fragment.isLoading = false;
		}			
	}
}
