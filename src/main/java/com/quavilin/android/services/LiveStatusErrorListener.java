/*
 * Error listener for the poll's status request; with the empty callback, a failed poll changes no
 * cache state and the next timer run asks again.
 */
package com.quavilin.android.services;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class LiveStatusErrorListener extends RequestErrorHandler {
	final LiveEventsPollTask parent;
	
	LiveStatusErrorListener(LiveEventsPollTask parent, Context context){
		super(context);
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		/*
		 * Fail silently.
		 */
	}
}
