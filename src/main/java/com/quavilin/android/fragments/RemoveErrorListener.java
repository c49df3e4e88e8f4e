/*
 * Volley error handler for the remove request: leaves a breadcrumb and calls handleRemix(view,
 * false), the same step as a non-success reply in QuavilinRemoveResponseListener, without passing
 * the error to RequestErrorHandler.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.bugsense.trace.BugSenseHandler;
import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.views.QuavilinView;

class RemoveErrorListener extends RequestErrorHandler
{
	final TimelineFragment2 fragment;
	final QuavilinView view;
	
	RemoveErrorListener(TimelineFragment2 fragment, Context ctx, QuavilinView view)
	{
		super(ctx);
		
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		BugSenseHandler.leaveBreadcrumb("TF:TH:OER");
		fragment.handleRemix(view, false);
	}
}
