package com.quavilin.android.activities;

import android.content.DialogInterface;

class JoinRetryClickListener implements DialogInterface.OnClickListener {
	
	final JoinActivity activity;
	
	JoinRetryClickListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Chooses a picture instead of the default one: opens the profile picture menu.
		activity.profileWrapper.performClick();
	}

}
