/*
 * Request filter that matches every request; passed to Volley's cancelAll, it would cancel all
 * queued requests.
 */
package com.quavilin.android.activities;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class JoinRetryPolicy implements RequestQueue.RequestFilter {
	
	final JoinActivity activity;
	
	JoinRetryPolicy(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean apply(Request<?> request) {
		return true;
	}

}
