/*
 * Error path for keepers timeline requests. It hides the waiting image, refreshes the header and
 * clears isLoading so loadTimeline can run again, then defers to the base handler.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class KeepersErrorHandler extends RequestErrorHandler {
	final KeepersFragment fragment;

	KeepersErrorHandler(KeepersFragment keepersFragment, Context context) {
		super(context);
		fragment = keepersFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.waitingHeaderImage.setVisibility(View.GONE);
		fragment.refreshHeader();            	

		// Without this reset, the guard in loadTimeline would block every later load.
		fragment.isLoading = false;
		super.onErrorResponse(error);
	}
}
