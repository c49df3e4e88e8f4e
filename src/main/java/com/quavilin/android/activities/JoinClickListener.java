/*
 * Starts JoinActivity on click, then finishes the current activity. The new activity gets a join
 * ref of 1 and a session id made as the MD5 hex of a newly generated id.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.view.View;

import com.quavilin.android.lib.utils.StringUtils2;

class JoinClickListener implements View.OnClickListener {
	final HPActivity activity;

	JoinClickListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, JoinActivity.class);
		intent.putExtra("com.quavilin.android.EXTRA_JOIN_REF", 1);
		intent.putExtra("com.quavilin.android.EXTRA_SESSION_ID",
				StringUtils2.md5Hex(activity.generateSessionId()));

		activity.startActivity(intent);

		// Finishing takes HPActivity out of the back stack once the join screen is up.
		activity.finish();
	}
}
