/*
 * Applies a subscribe or unsubscribe broadcast to the timeline list: it updates the matching
 * channel's subscription, adjusts the activity's preselected count and redraws the adapter.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.models.SubscribeExtras;
import com.quavilin.android.models.User2;

class BuildTimeLineReceiver extends BroadcastReceiver {
	final BuildYourTimeLineActivity activity;
	
	BuildTimeLineReceiver(BuildYourTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SubscribeExtras extras = new SubscribeExtras(intent);
		User2 u2 = activity.adapter.getChannelById(extras.channelId);
		if ((u2 != null) && (extras.subscriptionJson != null)) {
			u2.setSubscription(extras.subscriptionMap);
			// A nonzero plan extends the days left by 30, so 5 days becomes 35.
			if (u2.getPlan() != 0) {
				u2.setDaysLeft(u2.getDaysLeft() + 30);
			}
		}
		// subscriptions of type 4 leave the count unchanged
		if (extras.subscribe
				&& ((extras.typeCode == null) || !extras.typeCode.equals(4))) {
			activity.preselectedCount++;
		} else if (!extras.subscribe) {
			// An unsubscribe lowers the count whatever its type.
			activity.preselectedCount--;
		}
		// Runs after the block above and sets the subscription again: the map when subscribing
		// with one, otherwise null.
		if (u2 != null) {
			u2.setSubscription((extras.subscribe
							&& (extras.subscriptionMap != null)) ? extras.subscriptionMap
									: null);
		}
		activity.adapter.notifyDataSetChanged();
	}
	
}
