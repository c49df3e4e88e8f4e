/*
 * Parses a subscription reply in the background into the service's cache, stamping cachedAt only
 * when parsing yields a list. It then starts RemoteStoreTask for the latest query and request id.
 */
package com.quavilin.android.services;

import android.os.AsyncTask;

import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.lib.content.parser.RemoteResultParser;

class ResultParseTask extends AsyncTask<Void, Void, Void> {
	final QuavilinRemoteRequestsService service;
	final ApiResponse response;
	
	ResultParseTask(QuavilinRemoteRequestsService service, ApiResponse response){
		this.service = service;
		this.response = response;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		// A null parse leaves cachedResults null, so RemoteStoreTask broadcasts failure and the
		// next query fetches again.
		service.cachedResults = RemoteResultParser.parse(response.toString());
		if (service.cachedResults != null)
			service.cachedAt = System.currentTimeMillis();
		
		// load from memory
		service.storeResultAsync(service.lastQuery, service.queryRequestId);
		return null;
	}
}
