/*
 * When the update notice is clicked, sets the last update check to six days ahead of now, then
 * resumes the activity if logged in.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;
import android.text.format.DateUtils;

class HPNoticeOkListener implements DialogInterface.OnClickListener {
	
	final HPActivity activity;
	
	HPNoticeOkListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.session.setLastTimeCheckedForUpdates(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 6L);
		activity.resumeIfLoggedIn();
	}

}
