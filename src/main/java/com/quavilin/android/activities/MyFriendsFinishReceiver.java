/*
 * Finishes the friends activity whenever a broadcast reaches this receiver, whatever the intent
 * holds.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyFriendsFinishReceiver extends BroadcastReceiver {

	final MyFriendsActivity activity;

	MyFriendsFinishReceiver(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
