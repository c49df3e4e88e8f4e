/*
 * Uses the same gate as ChannelRequestClickListener: force, no elevated level, an active
 * non-premium subscription, or isGarfield(). It opens request type 6 instead of 5 and passes the
 * channel id to addFragment.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.lib.Preferences;

class ChannelRequestType6ClickListener implements View.OnClickListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	final Boolean force;

/**********************************************************************************************************************/
	/* Constructors */

	ChannelRequestType6ClickListener(ChannelFragment owner, Boolean force) {
		this.fragment = owner;
		this.force = force;
	}

/**********************************************************************************************************************/
	/* Event callbacks */
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// There is no following count check here, unlike ChannelRequestCountClickListener, so the
		// list opens even when getFollowing() is 0.
		if(force || !fragment.channel.hasElevatedPermLevel() || (fragment.channel.isSubscriptionActive() && !fragment.channel.isPremiumSubscription()) || Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield())  {
			Bundle bundle = new Bundle();
			bundle.putInt("com.quavilin.android.FUNCTION", 5);
			// This bundle matches the one in ChannelRequestCountClickListener; only the condition
			// that leads to it differs.
			bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 6);
			bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", fragment.channelId);
			fragment.addFragment(bundle);
		}
	}

}
