/*
 * Handles the keyboard's Done action on the password field, starting a form login unless the
 * trimmed password is empty.
 */
package com.quavilin.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorListener implements TextView.OnEditorActionListener {
	final HPActivity activity;

	SubmitEditorListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consume = false;

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			consume = activity.passwordField.getEditableText().toString()
					.trim().length() < 1;
			if (!consume) {
				activity.loginWithForm();
			}
		}

		return consume;
	}
}
