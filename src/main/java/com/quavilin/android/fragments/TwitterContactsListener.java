/*
 * Handles the server's reply after the Twitter tokens are stored. A success response starts
 * loading social contacts; an API error is shown through the application context and stops the
 * Twitter contacts header loading.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

/** Fetches Twitter contacts on successful request **/
class TwitterContactsListener implements Response.Listener<Map> {
	final TwitterContactsAccessTokenTask parent;
	
	TwitterContactsListener(TwitterContactsAccessTokenTask p) {parent = p;}	
	
	@Override
	public void onResponse(Map response) {
		if (ApiErrors.isSuccessResponse(response)) {
			parent.fragment.loadSocialContacts(false);
		} else {
			ApiErrors.showApiError(QuavilinApplication.getAppContext(), response);
			parent.fragment.setHeaderLoading("com.quavilin.android.TAG_TW_CONTACTS", false);
		} 
	}
	
}
