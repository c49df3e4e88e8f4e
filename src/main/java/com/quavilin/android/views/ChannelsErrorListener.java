/*
 * Handles a failed channel request. After the base handler runs, it passes null to
 * onChannelsLoaded, which treats null as an error and merges an empty page.
 */
package com.quavilin.android.views;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

import java.util.LinkedHashMap;

class ChannelsErrorListener extends RequestErrorHandler {
	final SearchChannelsView owner;
	
	ChannelsErrorListener(SearchChannelsView pOwner, Context applicationContext) {
		super(applicationContext);
		owner = pOwner;
	}
    
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        owner.onChannelsLoaded((LinkedHashMap) null);
    }
}
