/*
 * Volley error handler for the live sub-status request: resets the quavilin to SHARING_FREE and
 * redraws, matching a non-success reply in LiveSubStatusResponseListener.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.lib.SharingModes;
import com.quavilin.android.models.Quavilin;

class LiveSubStatusErrorListener extends RequestErrorHandler
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	
	LiveSubStatusErrorListener(TimelineFragment2 fragment, Context ctx, Quavilin quavilin)
	{
		super(ctx);
		
		this.fragment = fragment;
		this.quavilin = quavilin;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		quavilin.setLiveSubStatus(SharingModes.SHARING_FREE);
		fragment.adapter.notifyDataSetChanged();
		
		// Unlike ShareErrorListener, this handler still passes the error to the base handler.
		super.onErrorResponse(error);
	}
}
