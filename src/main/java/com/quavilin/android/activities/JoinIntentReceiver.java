/*
 * Stores the latest received broadcast on the join activity as pendingIntent; each new broadcast
 * replaces the previous one.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class JoinIntentReceiver extends BroadcastReceiver {

	final JoinActivity activity;

	JoinIntentReceiver(JoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pendingIntent = intent;
	}

}
