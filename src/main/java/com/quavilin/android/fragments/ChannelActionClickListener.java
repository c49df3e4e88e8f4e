/*
 * Routes a tap on the channel action button: it does nothing while no channel is loaded, shares
 * the user's own channel, and opens a menu for any other channel. That menu is an options menu
 * from Honeycomb up and a context menu below it.
 */
package com.quavilin.android.fragments;

import android.os.Build;
import android.view.View;

class ChannelActionClickListener implements View.OnClickListener {

	/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	ChannelActionClickListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(fragment.channel != null) {
			if(fragment.channel.isCurrentUser()) {
				fragment.shareChannel();
			} else {
				// SDK 11 and up goes to showChannelOptionsMenu; for example SDK 10 goes to
				// showChannelContextMenu.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					fragment.showChannelOptionsMenu(v);
				} else {
					fragment.showChannelContextMenu(v);
				}
			}
		}
	}

}
