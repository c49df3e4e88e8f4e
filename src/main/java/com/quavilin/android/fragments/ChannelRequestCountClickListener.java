/*
 * Opens a request list of type 6 for the current channel. The channel must have a following count
 * above zero, and one more condition must hold: its permission level is not 2, force is set, or
 * isGarfield() is true. The Bundle carries the fragment's channel id to addFragment.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.lib.Preferences;

class ChannelRequestCountClickListener implements View.OnClickListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	/**
	 * True skips the permission-level check, but not the following count check.
	 */
	final Boolean force;

/**********************************************************************************************************************/
	/* Constructors */

	ChannelRequestCountClickListener(ChannelFragment owner, Boolean force) {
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
		// The following count is tested apart from the rest: with getFollowing() at 0 nothing
		// opens, even when force is true.
		if((fragment.channel.getPermLevel() != 2 || force || Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield()) && fragment.channel.getFollowing() > 0)  {
			Bundle bundle = new Bundle();
			bundle.putInt("com.quavilin.android.FUNCTION", 5);
			bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 6);
			bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", fragment.channelId);
			fragment.addFragment(bundle);
		}
	}

}
