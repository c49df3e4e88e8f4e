/*
 * Turns a tapped channel row into navigation. Every tap first broadcasts that search is being
 * left. A tap is then acted on only when no navigation is already under way and over a second has
 * passed since the last accepted tap. In that case it broadcasts an add-fragment request carrying
 * the channel id.
 */
package com.quavilin.android.views;

import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.adapters.ChannelListener;
import com.quavilin.android.models.User2;

class ChannelClickListener implements ChannelListener {
	final SearchChannelsView owner;
	
	ChannelClickListener(SearchChannelsView pOwner) {
		owner = pOwner;
	}
	
    @Override
    public void onSelectionChanged(int position) { }
    
    @Override
    public void onChannelSelected(User2 channel) {
    	// This broadcast goes out even for taps that the guard below drops.
    	owner.getContext().sendBroadcast(new Intent("com.quavilin.android.ACTION_LEAVE_SEARCH"));
    	
        // ignore repeated taps within one second
        if(!SearchChannelsView.isNavigating && System.currentTimeMillis() - SearchChannelsView.lastClickTime > 1000) {
            SearchChannelsView.lastClickTime = System.currentTimeMillis();
            // Both fields are static on SearchChannelsView and are reset only by its initViews and
            // showDialog, so later taps are ignored until one of those runs.
            SearchChannelsView.isNavigating = true;
            Bundle extras = new Bundle();
            extras.putInt("com.quavilin.android.FUNCTION", 9);
            extras.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", channel.getId());
            Intent i = new Intent("ACTION_ADD_FRAGMENT");
            i.putExtras(extras);

            owner.activity.hideKeyboard(owner);
    	    owner.activity.sendBroadcast(i);
        }
    }
}
