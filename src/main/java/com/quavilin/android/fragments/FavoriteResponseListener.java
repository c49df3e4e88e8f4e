package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

/**
 * On success, flips the favorite flag locally and adds the quavilin to keepers.
 */
class FavoriteResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	
	FavoriteResponseListener(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(Map response)
	{
		if (ApiErrors.isSuccessResponse(response))
		{
			// selectedQuavilin is read when the reply arrives, not when the request was sent.
			fragment.selectedQuavilin.setIsFavorite(!fragment.selectedQuavilin.isFavorite());
			fragment.addToKeepers(fragment.selectedQuavilin);
		}
	}
}
