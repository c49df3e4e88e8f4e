/*
 * Hides the profile picture spinner and clears the loading flag when a result broadcast carries
 * the request code that matches JoinActivity.cacheDuration.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class JoinResultReceiver extends BroadcastReceiver {

	final JoinActivity activity;

	JoinResultReceiver(JoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCCESS", false);
		// A missing extra reads as 0L, which then has to equal cacheDuration to match.
		long requestCode = intent.getLongExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0L);
		if(JoinActivity.cacheDuration.equals(requestCode)) {
			activity.imageLoading = false;
			activity.ppSpinner.setVisibility(View.GONE);
		}
	}

}
