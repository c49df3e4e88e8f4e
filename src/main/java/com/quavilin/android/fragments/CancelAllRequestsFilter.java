/*
 * A Volley request filter that matches every request, so passing it to RequestQueue.cancelAll
 * cancels everything in the queue.
 */
package com.quavilin.android.fragments;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class CancelAllRequestsFilter implements RequestQueue.RequestFilter {
	final SearchFragment fragment;

	CancelAllRequestsFilter(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean apply(Request<?> req) {
		return true;
	}
	
}
