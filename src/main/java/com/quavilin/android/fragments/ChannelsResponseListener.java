/*
 * Routes each channels response: a success, as judged by ApiErrors, goes to onMapReceived, and
 * anything else goes to setupList's delayed decrementPage.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.api.ApiErrors;

import java.util.Map;

class ChannelsResponseListener implements com.android.volley.Response.Listener<Map> {

	final ChannelsListFragment owner;

	ChannelsResponseListener(ChannelsListFragment owner2) {
		owner=owner2;
	}

	@Override
	public void onResponse(Map response) {
		if (ApiErrors.isSuccessResponse(response)) {
			owner.onMapReceived(response);
		} else {
			owner.setupList();
		}
	}

}
