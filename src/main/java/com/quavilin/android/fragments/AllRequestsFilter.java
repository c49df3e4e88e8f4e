package com.quavilin.android.fragments;

import com.android.volley.p;
import com.android.volley.u;

// matches every request
class AllRequestsFilter implements u
{
	final TimelineFragment2 fragment;
	
	AllRequestsFilter(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean a(p<?> request)
	{
		// No request is excluded, including requests this fragment did not send.
		return true;
	}
}
