/*
 * Receiver that saves each broadcast intent in MyFriendsFragment.pendingIntent, so a newer intent
 * replaces an older one.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the received intent as pending intent
 */
class IntentReceiver extends BroadcastReceiver {
	final MyFriendsFragment fragment;

	IntentReceiver(MyFriendsFragment f) {fragment = f;};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.pendingIntent = intent;
	}
}
