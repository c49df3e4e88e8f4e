/*
 * Handles the login button's click, but only starts a form login when the activity reports its
 * form as filled.
 */
package com.quavilin.android.activities;

import android.view.View;

class ConditionalClickListener implements View.OnClickListener {
	final HPActivity activity;

	ConditionalClickListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An incomplete form leaves the click with no effect at all, with no message shown from
		// here.
		if (activity.isFormFilled()) {
			activity.loginWithForm();
		}
	}
}
