/*
 * When a channel is picked in the notifications list, calls the pager's onShow if a pager is set,
 * then broadcasts a request carrying function code 21 and the channel id, id and owner URL, so the
 * activity adds a fragment for it. Nothing happens while an earlier add is still in progress.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.adapters.SelectionListener;

/**
 * Broadcasts a request to add a fragment for the selected channel and quavilin
 * 
 */
class ChannelAddListener implements SelectionListener {
	final NotificationsFragment fragment;
	
	ChannelAddListener(NotificationsFragment f) {
		fragment = f;
	}
	
	@Override
	public void onSelected(long channelId, long quavilinId, String ownerUrl) {
		if (!fragment.channelAddInProgress) {
			if (null != fragment.notificationPagerInterface) {
				fragment.notificationPagerInterface.onShow();
			}
			
			// Set before the broadcast so further taps are ignored; NotificationsFragment.onResume
			// clears it again.
			fragment.channelAddInProgress = true;
			Bundle b = new Bundle();
			b.putInt("com.quavilin.android.FUNCTION",
					21);
			b.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", channelId);
			b.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilinId);
			b.putString("com.quavilin.android.EXTRA_OWNER_URL", ownerUrl);

			Intent intent = new Intent(
					"ACTION_ADD_FRAGMENT");
			intent.putExtras(b);
			fragment.getActivity().sendBroadcast(intent);
		}
		
		
	}

}
