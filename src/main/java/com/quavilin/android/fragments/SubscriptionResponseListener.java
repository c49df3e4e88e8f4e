/*
 * Handles the reply to a subscription request from ChannelFragment. On success with type 1 it
 * shows a toast on the host activity made of the channel url and the confirmation text. Any other
 * type, or a failed reply, shows nothing.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.utils.DialogUtils;

import java.util.Map;

class SubscriptionResponseListener implements Response.Listener<Map> {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	/**
	 * Only the value 1 produces a toast.
	 */
	final int type;
	
/**********************************************************************************************************************/
	/* Constructors */

	SubscriptionResponseListener(ChannelFragment owner, int type) {
		this.fragment = owner;
		this.type = type;
	}

/**********************************************************************************************************************/
	/* Event callbacks */
	
	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(Map response) {
		if(ApiErrors.isSuccessResponse(response)) {
			
			if(type == 1) {
				// The url and the text are joined with one space; for example url "ann" gives "ann
				// " followed by the confirmation text.
				DialogUtils.broadcastAlert(fragment.hostActivity, fragment.channel.getUrl() + " " + fragment.getString(R.string.user_subscription_confirmation_toast));
			}
		}
	}

}
