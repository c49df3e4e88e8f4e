/*
 * On confirm, sets the home screen's static coverPending flag, opens the home screen with the
 * from-logout extra and finishes the join activity.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

class JoinLogoutClickListener implements DialogInterface.OnClickListener {
	
	final JoinActivity activity;
	
	JoinLogoutClickListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HPActivity.coverPending = true;
		Intent intent = new Intent(activity, HPActivity.class);
		intent.putExtra("com.quavilin.android.EXTRA_FROM_LOGOUT", true);
		activity.startActivity(intent);
		activity.finish();
	}

}
