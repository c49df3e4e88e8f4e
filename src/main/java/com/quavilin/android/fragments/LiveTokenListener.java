/*
 * Result callback that LiveStatusResponseListener registers for a live token. On success it
 * consumes the registry response, then queues an OAuth request to the premium URL built from the
 * token and the response's identifier and secret. LiveStartResponseListener handles the reply and
 * HideProgressErrorListener handles a request error.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.api.LiveUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.registry.ActivityListenerRegistry;
import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiResponse;
import com.quavilin.android.lib.error.ApiResultCallback;

class LiveTokenListener implements ApiResultCallback
{
	final LiveStatusResponseListener parent;
	/**
	 * The token from the live status reply, passed to the registry at registration and later built
	 * into the premium URL.
	 */
	final String token;
	
	LiveTokenListener(LiveStatusResponseListener parent, String token)
	{
		this.parent = parent;
		this.token = token;
	}
	
	@Override
	public void onApiResult(
			ApiError error,
			ApiResponse response
		)
	{
		// A non-success result (no purchase made) only hides the overlay that openLiveStream showed.
		if (error.isSuccess())
		{
			ActivityListenerRegistry.getInstance().consume(
					response,
					new LiveTokenCallback(LiveTokenListener.this)
				);
			
			// The queue belongs to the fragment, reached through the parent
			// LiveStatusResponseListener.
			parent.fragment.requestQueue.add(new OAuthRequest(
					1,
					LiveUrls.getPremiumUrl(
							token,
							response.getIdentifier(),
							response.getSecret()
						),
					null,
					new LiveStartResponseListener(LiveTokenListener.this),
					new HideProgressErrorListener(
							LiveTokenListener.this,
							parent.fragment.hostActivity.getApplicationContext()
						)
				));
		}
		else
		{
			parent.fragment.toggleOverlay(false);
		}
	}
}
