/*
 * Error handler for the channel load request. It hides the fragment's waiting header image when
 * one exists, then lets the base RequestErrorHandler handle the same VolleyError as usual.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class ChannelLoadErrorListener extends RequestErrorHandler {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	ChannelLoadErrorListener(ChannelFragment owner, Context context) {
		super(context);
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see com.quavilin.android.api.RequestErrorHandler#onErrorResponse(com.android.volley.VolleyError)
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// The header image may be null; skipping it still lets the base handler run.
		if(fragment.waitingHeaderImage != null) {
			fragment.waitingHeaderImage.setVisibility(View.GONE);	
		}
		
		// Called last, so the waiting image is already hidden before whatever the base handler
		// shows.
		super.onErrorResponse(error);
	}

}
