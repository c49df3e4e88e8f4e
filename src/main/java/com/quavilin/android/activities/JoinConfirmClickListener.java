/*
 * On confirm, clears saveAfterUpload before submitting the registration, so the submission runs
 * with the flag already off.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;

class JoinConfirmClickListener implements DialogInterface.OnClickListener {
	
	final JoinActivity activity;
	
	JoinConfirmClickListener (JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveAfterUpload = false;
		activity.submitRegistration();			
	}

}
