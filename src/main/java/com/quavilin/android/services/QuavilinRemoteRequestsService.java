/*
 * Bound service answering a subscription search and an account rating lookup. Each call returns a
 * request id taken from the current time. The result arrives later as a broadcast carrying that id
 * and the ObjectStore key of the data. Subscriptions are cached for five minutes, and the rating
 * is fetched once and then served from lastRating.
 */
package com.quavilin.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavilin.android.api.AccountRequests2;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.SubscriptionRequests;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.ObjectStore;

import java.util.ArrayList;

public class QuavilinRemoteRequestsService extends Service {
	
	private IBinder binder = new RemoteQueryBinder(this);
	ArrayList<QuavilinContent> cachedResults = null;
	long cachedAt = 0;
	private final long cacheTtlMillis = 5 * 60 * 1000;
	boolean queryInProgress = false;
	boolean ratingInProgress = false;
	long queryRequestId;
	long ratingRequestId;
	ObjectStore dataStore;
	String lastQuery = null;
	/**
	 * -3 marks that no rating is loaded yet; any other value is served without a request.
	 */
	int lastRating = -3;
	
	public QuavilinRemoteRequestsService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public long submitRating(){
		ratingRequestId = System.currentTimeMillis();
		
		// While a fetch runs, none starts; the fetch's callback broadcasts under ratingRequestId,
		// which now holds this newest id.
		if (ratingInProgress){
			
		} else {
			if (lastRating != -3){
				String code = String.valueOf(System.currentTimeMillis());
				dataStore.put(code, lastRating);
				broadcastRequestResult(ratingRequestId, code, true);
			} else {
				// fetch the rating
				ratingInProgress = true;
				new AccountRequests2(QuavilinRemoteRequestsService.this).getAccountInfo(new RemoteRatingCallback(
						QuavilinRemoteRequestsService.this, QuavilinRemoteRequestsService.this));
			}
		}
		
		return ratingRequestId;
	}
	
	public long query(String term){
		return query(term, false);
	}
	
	public long query(String term, boolean retry){
		lastQuery = term;
		queryRequestId = System.currentTimeMillis();
		
		// lastQuery and queryRequestId are updated even during a fetch, so the running fetch
		// filters by the newest term and reports under the newest id.
		if (queryInProgress){
			
		} else {
			// For a cache made at T, a query at T+300001 ms fetches again, while one at T+300000
			// uses the cache.
			if (cachedResults == null || (System.currentTimeMillis() - cachedAt) > cacheTtlMillis){
				queryInProgress = true;
				new SubscriptionRequests(QuavilinRemoteRequestsService.this).getSubscriptions(new RemoteQueryCallback(
						QuavilinRemoteRequestsService.this, QuavilinRemoteRequestsService.this, retry));
			} else {
				storeResultAsync(lastQuery, queryRequestId);
			}
		}
		
		return queryRequestId;
	}
	
	protected void broadcastRequestResult(long requestId, String dataKey, boolean success){
		Intent i = new Intent("com.quavilin.android.ACTION_REMOTE_REQUEST_RESULT");
		i.putExtra("com.quavilin.android.EXTRA_SUCSESS", success);
		i.putExtra("com.quavilin.android.EXTRA_REQUEST_ID", requestId);
		i.putExtra("com.quavilin.android.EXTRA_DATA_ENRTY__KEY", dataKey);
		sendBroadcast(i);
	}
	
	protected void parseResultAsync(ApiResponse response){
		ResultParseTask task = new ResultParseTask(this, response);
		task.execute();
	}
	
	protected void storeResultAsync(String query, long requestId){
		RemoteStoreTask task = new RemoteStoreTask(this, query, requestId);
		task.execute();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		dataStore = ObjectStore.getInstance();
	}
	
}
