/*
 * Click handler that hides the keyboard for the given layout and then shows the sign-up form.
 */
package com.quavilin.android.activities;

import android.view.View;
import android.widget.LinearLayout;

class HideKeyboardClickListener implements View.OnClickListener {
	final HPActivity activity;
	final LinearLayout layout;

	HideKeyboardClickListener(HPActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Hiding the keyboard first keeps it from covering the sign-up form.
		activity.hideKeyboard(layout);
		activity.showSignUpForm();
	}
}
