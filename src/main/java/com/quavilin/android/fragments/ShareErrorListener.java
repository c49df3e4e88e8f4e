package com.quavilin.android.fragments;

import android.content.Context;

import com.bugsense.trace.BugSenseHandler;
import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.views.QuavilinView;

/**
 * On a request error, toggles the view's love state again, like a non-success reply in
 * QuavilinShareRefreshListener. The error is not passed on to RequestErrorHandler.
 */
class ShareErrorListener extends RequestErrorHandler
{
	final TimelineFragment2 fragment;
	final QuavilinView view;
	final boolean oppositeWasOn;
	
	ShareErrorListener(TimelineFragment2 fragment, Context ctx, QuavilinView view, boolean oppositeWasOn)
	{
		super(ctx);
		
		this.fragment = fragment;
		this.view = view;
		this.oppositeWasOn = oppositeWasOn;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		BugSenseHandler.leaveBreadcrumb("TF:TL:OER");
		fragment.toggleLoveState(view, oppositeWasOn);
	}
}
