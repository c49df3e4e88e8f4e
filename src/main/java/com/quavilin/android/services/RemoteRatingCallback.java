/*
 * Listener for the account-info request behind submitRating. Every outcome clears ratingInProgress
 * and broadcasts under the service's current ratingRequestId. On success the rating is kept in
 * lastRating, so later submitRating calls answer without a request. It is also put in ObjectStore
 * under a time-based key sent with the broadcast.
 */
package com.quavilin.android.services;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class RemoteRatingCallback extends DefaultResponseListener {
	final QuavilinRemoteRequestsService service;
	
	RemoteRatingCallback(QuavilinRemoteRequestsService service, Context context){
		super(context);
		this.service = service;
	}
	
	@Override
	public void onNoNetwork() {
		service.ratingInProgress = false;
		service.broadcastRequestResult(service.ratingRequestId, null, false);
		
		super.onNoNetwork();
	}
	
	@Override
	public void onSuccess(ApiRequest req, ApiResponse res) {
		super.onSuccess(req, res);
		
		service.ratingInProgress = false;
		if (res.isSuccess()){
			service.lastRating = Integer.valueOf(res.get("rating").toString());
			String code = String.valueOf(System.currentTimeMillis());
			service.dataStore.put(code, service.lastRating);
			service.broadcastRequestResult(service.ratingRequestId, code, true);
		} else {
			service.broadcastRequestResult(service.ratingRequestId, null, false);
		}
	}
}
