/*
 * Volley RequestQueue filter: apply returns true without inspecting the request, so anything
 * driven by this filter covers the whole queue.
 */
package com.quavilin.android.fragments;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

// matches every request
class AllRequestsFilter implements RequestQueue.RequestFilter
{
	final TimelineFragment2 fragment;
	
	AllRequestsFilter(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean apply(Request<?> request)
	{
		return true;
	}
}
