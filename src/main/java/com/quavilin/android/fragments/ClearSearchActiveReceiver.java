/*
 * Broadcast receiver that marks the owning SearchFragment's search as inactive for any intent it
 * receives, without checking the intent's action or extras.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClearSearchActiveReceiver extends BroadcastReceiver {
	final SearchFragment fragment;

	ClearSearchActiveReceiver(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.searchActive = false;
	}
}
