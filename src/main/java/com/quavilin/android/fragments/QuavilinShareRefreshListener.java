package com.quavilin.android.fragments;

import com.bugsense.trace.BugSenseHandler;
import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.QuavilinView;

import java.util.Map;

/**
 * Handles the reply to a love request. A success broadcasts the quavilin update tagged with this
 * fragment's id; any other reply toggles the view's love state again, using the same oppositeWasOn flag.
 */
class QuavilinShareRefreshListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	final QuavilinView view;
	final boolean oppositeWasOn;
	
	QuavilinShareRefreshListener(TimelineFragment2 fragment, Quavilin quavilin, QuavilinView view, boolean oppositeWasOn)
	{
		this.fragment = fragment;
		this.quavilin = quavilin;
		this.view = view;
		this.oppositeWasOn = oppositeWasOn;
	}
	
	@Override
	public void onResponse(Map data)
	{
		BugSenseHandler.leaveBreadcrumb("TF:TL:OR");
		
		if (ApiErrors.isSuccessResponse(data))
		{
			fragment.hostActivity.sendBroadcast(quavilin.getQuavilinBroadcastIntentWithFragmentHashcode(fragment.fragmentId));
		}
		else
		{
			fragment.toggleLoveState(view, oppositeWasOn);
		}
	}
}
