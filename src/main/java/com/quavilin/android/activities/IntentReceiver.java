/*
 * Broadcast receiver that only stores the received intent on the activity as its pending result,
 * doing no other work.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IntentReceiver extends BroadcastReceiver {
	final HPActivity activity;

	IntentReceiver(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A later intent overwrites an earlier one that has not been handled yet.
		activity.pendingResult = intent;
	}
}
