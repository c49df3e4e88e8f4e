/*
 * When the update notice is cancelled, sets the last update check to six days ahead of now, then
 * resumes the activity if logged in.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;
import android.text.format.DateUtils;

class HPNoticeCancelListener implements DialogInterface.OnCancelListener {
	
	final HPActivity activity;
	
	HPNoticeCancelListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.session.setLastTimeCheckedForUpdates(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 6L);
		activity.resumeIfLoggedIn();
	}

}
