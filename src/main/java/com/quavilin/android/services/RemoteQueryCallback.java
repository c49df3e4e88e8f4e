/*
 * Listener for the subscription fetch. On success it clears queryInProgress and either passes the
 * reply to parseResultAsync or broadcasts failure for the current query id.
 */
package com.quavilin.android.services;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class RemoteQueryCallback extends DefaultResponseListener {
	final QuavilinRemoteRequestsService service;
	final boolean retryOnError;
	
	RemoteQueryCallback(QuavilinRemoteRequestsService service, Context context, boolean retryOnError){
		super(context);
		this.service = service;
		this.retryOnError = retryOnError;
	}
	
	@Override
	public void onNoNetwork() {
		// With retryOnError set, no-network does nothing here, and queryInProgress stays true.
		if (!retryOnError){
			service.queryInProgress = false;
			super.onNoNetwork();
		}
	}
	
	@Override
	public void onSuccess(ApiRequest req, ApiResponse res) {
		super.onSuccess(req, res);
		
		service.queryInProgress = false;
		if (res.isSuccess()){
			service.parseResultAsync(res);
		} else {
			service.broadcastRequestResult(service.queryRequestId, null, false);
		}
	}
}
