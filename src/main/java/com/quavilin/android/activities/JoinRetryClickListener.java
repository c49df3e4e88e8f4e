package com.quavilin.android.activities;

import android.content.DialogInterface;

class JoinRetryClickListener implements DialogInterface.OnClickListener {
	
	final JoinActivity activity;
	
	JoinRetryClickListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Retries by replaying the submit button, including its validation.
		activity.signupButton.performClick();
	}

}
