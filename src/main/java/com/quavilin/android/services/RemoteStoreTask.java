/*
 * Background step that delivers subscription results from the service's cache. It stores either
 * the whole cached list, when the query is null, or the list filtered by MentionUtils into
 * ObjectStore. It then broadcasts success with that key; with no cache it broadcasts failure.
 */
package com.quavilin.android.services;

import android.os.AsyncTask;

import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.MentionUtils;

import java.util.ArrayList;

class RemoteStoreTask extends AsyncTask<Void, Void, Void> {
	final QuavilinRemoteRequestsService service;
	final String query;
	final long requestId;
	
	RemoteStoreTask(QuavilinRemoteRequestsService service, String query, long requestId){
		this.service = service;
		this.query = query;
		this.requestId = requestId;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		ArrayList<QuavilinContent> list;
		// The key is the current time in milliseconds, the same form used for request ids.
		String code = String.valueOf(System.currentTimeMillis());
		if (service.cachedResults != null){
			if (query == null){
				service.dataStore.put(code, service.cachedResults);
				service.broadcastRequestResult(requestId, code, true);
			} else {
				list = MentionUtils.filterSubscriptions(query, service.cachedResults);
				service.dataStore.put(code, list);
				service.broadcastRequestResult(requestId, code, true);
			}
		} else {
			service.broadcastRequestResult(requestId, code, false);
		}
		
		return null;
	}
}
