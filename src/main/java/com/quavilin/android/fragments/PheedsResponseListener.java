/*
 * Handles a page of pheeds for ChannelFragment. It always hides the waiting header first. A
 * success reply that contains a "pheeds" entry marks the fragment ready and is passed on;
 * otherwise the pagination row is hidden and isLoading is cleared. The header is refreshed at the
 * end in both cases.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

/**
 * Handles a page of pheeds. The append flag is passed on unchanged to loadQuavilinDetails.
 */
class PheedsResponseListener implements Response.Listener<Map> {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	final boolean append;

/**********************************************************************************************************************/
	/* Constructors */

	PheedsResponseListener(ChannelFragment owner, boolean append) {
		this.fragment = owner;
		this.append = append;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(Map response) {
		if(fragment.waitingHeaderImage != null) {
			fragment.waitingHeaderImage.setVisibility(View.GONE);	
		}
		
		// A success reply without a "pheeds" entry takes the failure branch.
		if (ApiErrors.isSuccessResponse(response) && response.get("pheeds") != null)  {
			// isReady is set before loadQuavilinDetails runs.
			fragment.isReady = true;
			fragment.loadQuavilinDetails(response,  append);
		} else {
			fragment.paginationLayout.setVisibility(View.GONE);
			fragment.isLoading = false;
		}
		
		// Runs after either branch, so the header matches whatever state the branch left.
		fragment.refreshHeader();
		
	}

}
