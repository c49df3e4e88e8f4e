package com.quavilin.android.activities;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	final HPActivity activity;

	ForgotPasswordClickListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Swaps the login buttons for the forgot-password panel.
		activity.showForgotPasswordForm();
	}
}
