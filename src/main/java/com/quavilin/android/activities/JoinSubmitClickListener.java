/*
 * On click, validates the join form and continues into the profile image step only when validation
 * passes.
 */
package com.quavilin.android.activities;

import android.view.View;

class JoinSubmitClickListener implements View.OnClickListener {
	
	final JoinActivity activity;
	
	JoinSubmitClickListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.validateForm(true)) {
			activity.onProfileImageClicked();
		}
	}
	
}
