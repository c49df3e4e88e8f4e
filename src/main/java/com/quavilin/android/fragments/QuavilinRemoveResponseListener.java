package com.quavilin.android.fragments;

import com.bugsense.trace.BugSenseHandler;
import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.QuavilinView;

import java.util.Map;

/**
 * A success broadcasts the quavilin update tagged with this fragment's id. Any other reply calls
 * handleRemix(view, false) on the same view.
 */
class QuavilinRemoveResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	final QuavilinView view;
	
	QuavilinRemoveResponseListener(TimelineFragment2 fragment, Quavilin quavilin, QuavilinView view)
	{
		this.fragment = fragment;
		this.quavilin = quavilin;
		this.view = view;
	}
	
	@Override
	public void onResponse(Map data)
	{
		BugSenseHandler.leaveBreadcrumb("TF:TR:OR");
		
		if (ApiErrors.isSuccessResponse(data))
		{
			fragment.hostActivity.sendBroadcast(quavilin.getQuavilinBroadcastIntentWithFragmentHashcode(fragment.fragmentId));
		}
		else
		{
			fragment.handleRemix(view, false);
		}
	}
}
