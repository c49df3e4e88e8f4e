/*
 * Receiver that marks NotificationsFragment as needing a refresh. After that, isStale reports
 * stale unless a load is pending.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** set that we need to refresh **/
class NotificationsReceiver extends BroadcastReceiver {
	final NotificationsFragment fragment;
	
	NotificationsReceiver(NotificationsFragment nf) {
		fragment = nf;
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.setNeedsRefresh(true);
		
	}
    
}
