/*
 * Opens a request list of type 5 for the current channel by passing a Bundle to the fragment's
 * addFragment. It opens only when at least one condition holds: force is set, the channel has no
 * elevated permission level, its subscription is active but not premium, or isGarfield() is true
 * in Preferences.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.lib.Preferences;

class ChannelRequestClickListener implements View.OnClickListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	/**
	 * Passing true skips every other check in onClick.
	 */
	final Boolean force;

/**********************************************************************************************************************/
	/* Constructors */

	ChannelRequestClickListener(ChannelFragment owner, Boolean force) {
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
		// Any one condition is enough. For example, with force false and no elevated level the
		// list opens whatever the subscription state.
		if(force || !fragment.channel.hasElevatedPermLevel() || (fragment.channel.isSubscriptionActive() && !fragment.channel.isPremiumSubscription()) || Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield()) {
			Bundle bundle = new Bundle();
			bundle.putInt("com.quavilin.android.FUNCTION", 5);
			bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 5);
			// Uses fragment.channelId, which ChannelLoadResponseListener sets from the loaded
			// channel.
			bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", fragment.channelId);
			fragment.addFragment(bundle);
		}
	}

}
