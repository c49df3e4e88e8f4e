/*
 * Applies a subscribe broadcast to the matching channel row: a subscription in the extras is
 * stored on the channel, and a missing one clears it. The list is refreshed even when no row has
 * that channel id.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.models.SubscribeExtras;
import com.quavilin.android.models.User2;

class PheedbackChangeReceiver extends BroadcastReceiver {

	final ChannelsListFragment owner;
	
	PheedbackChangeReceiver(ChannelsListFragment owner2) {
		owner=owner2;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SubscribeExtras m = new SubscribeExtras(intent);
		User2 channel = 
				((ChannelListAdapter) owner.adapter)
					.getChannelById(m.channelId);
		if (channel != null) {
			if (m.subscriptionJson != null) {
				channel.setSubscription(m.subscriptionMap);
				// A non-zero plan adds 30 to the days left, so 5 becomes 35.
				if (channel.getPlan() != 0) {
					channel.setDaysLeft(channel.getDaysLeft() + 30);
				}
			} else {
				channel.setSubscription(null);
			}
		}
		owner.adapter.notifyDataSetChanged();
	}

}
