package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.models.Quavilin;

import java.util.Map;

/**
 * On success, flips the favorite flag locally and adds the quavilin to keepers.
 */
class FavoriteResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	
	FavoriteResponseListener(TimelineFragment2 fragment, Quavilin quavilin)
	{
		this.fragment = fragment;
		this.quavilin = quavilin;
	}
	
	@Override
	public void onResponse(Map response)
	{
		if (ApiErrors.isSuccessResponse(response))
		{
			// The quavilin is the one selected when the request was sent.
			quavilin.setIsFavorite(!quavilin.isFavorite());
			fragment.addToKeepers(quavilin);
		}
	}
}
