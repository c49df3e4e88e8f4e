package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.SharingModes;
import com.quavilin.android.models.Quavilin;

import java.util.Map;

/**
 * A non-success reply resets the quavilin's live sub-status to SHARING_FREE and redraws. A success
 * changes nothing.
 */
class LiveSubStatusResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	
	LiveSubStatusResponseListener(TimelineFragment2 fragment, Quavilin quavilin)
	{
		this.fragment = fragment;
		this.quavilin = quavilin;
	}
	
	@Override
	public void onResponse(Map data)
	{
		if (!ApiErrors.isSuccessResponse(data))
		{
			quavilin.setLiveSubStatus(SharingModes.SHARING_FREE);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
