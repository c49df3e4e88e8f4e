/*
 * Fills the join form with placeholder values; the username and email use fresh random tokens so
 * each click gives different ones, such as a 10-character token after "@".
 */
package com.quavilin.android.activities;

import android.view.View;

import com.quavilin.android.lib.utils.StringUtils2;

class JoinFillDebugClickListener implements View.OnClickListener {
	
	final JoinActivity activity;
	
	JoinFillDebugClickListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.nameField.setText("DEBUG NAME");
		activity.usernameField.setText("@" + StringUtils2.randomToken(10));
		activity.emailField.setText(StringUtils2.randomToken(5) + "@" + StringUtils2.randomToken(5) + ".db");
		activity.passwordField.setText("quavilin123");
	}

}
