/*
 * Volley error handler for the call that stores Twitter tokens on the server. It first stops the
 * Twitter contacts header spinner, then lets the base handler deal with the error.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

/** Clears the Twitter contacts progress on request error **/
class TwitterContactsErrorListener extends RequestErrorHandler {
	final TwitterContactsAccessTokenTask parent;
	
	TwitterContactsErrorListener(TwitterContactsAccessTokenTask p, Context context) {
		super(context);
		parent = p;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		parent.fragment.setHeaderLoading("com.quavilin.android.TAG_TW_CONTACTS", false);
		super.onErrorResponse(error);
	}
	
	
}
