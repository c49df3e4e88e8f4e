/*
 * Applies a subscription broadcast to the matching channel in the friends list adapter, then
 * redraws the list.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.models.SubscribeExtras;
import com.quavilin.android.models.User2;

class FriendUpdateReceiver extends BroadcastReceiver {
    
    final FriendsFragment fragment;

    FriendUpdateReceiver( FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent) {
        SubscribeExtras extra = new SubscribeExtras(intent);
        User2 channel = ((ChannelListAdapter) this.fragment.adapter)
                .getChannelById(extra.channelId);
        if ( channel != null) {
            // A subscription payload sets the subscription and, for a channel whose plan is
            // nonzero, adds 30 to its days left. No payload clears the subscription.
            if ( extra.subscriptionJson != null) {
                channel.setSubscription( extra.subscriptionMap);
                if ( channel.getPlan() != 0) {
                    channel.setDaysLeft(channel.getDaysLeft() + 30);
                }
            } else {
                channel.setSubscription( null);
            }
        }
        // The list is redrawn even when no channel matched the id.
        this.fragment.adapter.notifyDataSetChanged();
    }
}
