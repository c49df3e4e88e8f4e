/*
 * Volley listener for the feedback request: on a reply that ApiErrors.isSuccessResponse accepts,
 * it broadcasts a thank-you alert on the fragment's activity; other replies show nothing.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.utils.DialogUtils;

import java.util.Map;

class FeedbackResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	
	FeedbackResponseListener(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(Map response)
	{
		if (ApiErrors.isSuccessResponse(response))
		{
			DialogUtils.broadcastAlert(fragment.getActivity(), "Thank you for your pheedback");
		}
	}
}
