/*
 * When the dialog is cancelled, clears the join activity's saveAfterUpload flag without submitting
 * anything.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;

class JoinCancelListener implements DialogInterface.OnCancelListener {
	
	final JoinActivity activity;
	
	JoinCancelListener (JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.saveAfterUpload = false;		
	}

}
