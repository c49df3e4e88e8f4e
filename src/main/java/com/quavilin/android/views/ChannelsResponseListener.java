/*
 * Forwards a successful channel page, a map of channels keyed by id in arrival order, to
 * SearchChannelsView.onChannelsLoaded for merging into the list.
 */
package com.quavilin.android.views;

import com.android.volley.Response;
import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;

class ChannelsResponseListener implements Response.Listener<LinkedHashMap<Long, User2>> {

	final SearchChannelsView owner;
	
	ChannelsResponseListener(SearchChannelsView pOwner) {
		owner =  pOwner; 
	}
	
    @Override
    public void onResponse(
    		LinkedHashMap<Long, User2> response) {
        owner.onChannelsLoaded(response);
    }
}
