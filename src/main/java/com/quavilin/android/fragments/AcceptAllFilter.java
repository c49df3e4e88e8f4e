/*
 * Volley request filter whose apply accepts every request, so cancelAll with it cancels the whole
 * queue.
 */
package com.quavilin.android.fragments;

class AcceptAllFilter implements com.android.volley.RequestQueue.RequestFilter {

	final ChannelsListFragment owner;

	AcceptAllFilter(ChannelsListFragment owner2) {
		owner=owner2;
	}

	@Override
	public boolean apply(com.android.volley.Request<?> request) {
		return true;
	}

}
