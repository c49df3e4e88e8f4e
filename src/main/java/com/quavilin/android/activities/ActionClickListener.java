/*
 * Handles a click by asking the HPActivity it holds to show its login form.
 */
package com.quavilin.android.activities;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final HPActivity activity;

	ActionClickListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoginForm();
	}
}
