/*
 * Carries a poll run's quavilinIds to the status reply and passes both to handleEventsStatus,
 * which removes the answered ids from that same list.
 */
package com.quavilin.android.services;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Map;

class LiveStatusResponseListener implements Response.Listener<Map> {
	final LiveEventsPollTask parent;
	final ArrayList quavilinIds;
	
	LiveStatusResponseListener(LiveEventsPollTask parent, ArrayList quavilinIds){
		this.parent = parent;
		this.quavilinIds = quavilinIds;
	}

	@Override
	public void onResponse(Map response) {
		parent.service.handleEventsStatus(quavilinIds, response);
	}
}
