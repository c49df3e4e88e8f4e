/*
 * After the base error handling, asks the channel list to run setupList, which schedules
 * decrementPage one second later.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.RequestErrorHandler;

class ChannelsErrorListener extends RequestErrorHandler {

	final ChannelsListFragment owner;

	ChannelsErrorListener(ChannelsListFragment owner2, Context ctx) {
		super(ctx);
		owner=owner2;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError response) {
		super.onErrorResponse(response);
		owner.setupList();
	}

}
