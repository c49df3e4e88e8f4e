/*
 * Applies subscription-change broadcasts to the fragment's loaded channel when the intent's
 * channel id matches it. It first updates the subscription model and the subscribe button. After
 * an unsubscribe from a channel with an elevated permission level it refreshes and rebinds; after
 * a subscribe with a nonzero plan it rebinds and reloads the timeline.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.models.SubscribeExtras;

class ChannelUpdateReceiver extends BroadcastReceiver {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	ChannelUpdateReceiver(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* BroadcastReceiver callbacks */
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if(fragment.channel != null) {
			SubscribeExtras extras = new SubscribeExtras(intent);
			// SubscribeExtras reads the intent; broadcasts for any other channel are ignored.
			if(extras.channelId == fragment.channel.getId()) {
				
				if(fragment.subscribeButton != null) {
					// The model and button are updated only while the subscribe button exists.
					if(extras.subscriptionJson != null) {
						fragment.channel.setSubscription(extras.subscriptionMap);
						if(fragment.channel.getPlan() != 0) {
							// With a nonzero plan 30 days are added to the days left; for example
							// 5 becomes 35.
							fragment.channel.setDaysLeft(fragment.channel.getDaysLeft() + 30);
						}
					} else {
						// A broadcast without subscription JSON clears the subscription.
						fragment.channel.setSubscription(null);
					}
					
					fragment.subscribeButton.setChannel(fragment.channel);
				}
				
				// Unsubscribing from a channel with an elevated permission level forces a full
				// refresh, because its visible content may change.
				if(!extras.subscribe && fragment.channel.hasElevatedPermLevel()) {
					fragment.refresh(true, true);
					fragment.bindChannel();
				} else {
					// Subscribing with plan 0 triggers no rebind or timeline reload.
					if(extras.subscribe && fragment.channel.getPlan() != 0) {
						fragment.bindChannel();
						fragment.loadTimeline(true);
					}
				}
			}
		}
	}

}
