package com.quavilin.android.fragments;

class AcceptAllFilter implements com.android.volley.u {

	final ChannelsListFragment owner;

	AcceptAllFilter(ChannelsListFragment owner2) {
		owner=owner2;
	}

	@Override
	public boolean a(com.android.volley.p<?> request) {
		// Returns true for every request it is given.
		return true;
	}

}
