/*
 * Response callback handed to ActivityListenerRegistry.consume by LiveTokenListener; its
 * onApiResponse does nothing with the response or the error.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiResponse;
import com.quavilin.android.lib.error.ApiResponseCallback;

class LiveTokenCallback implements ApiResponseCallback
{
	final LiveTokenListener parent;
	
	LiveTokenCallback(LiveTokenListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onApiResponse(
			ApiResponse data,
			ApiError error
		)
	{
		
	}
}
