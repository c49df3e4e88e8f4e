/*
 * Handles the keyboard's Done action on the forgot-password email field, passing the typed email
 * to onLoginStatus.
 */
package com.quavilin.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitTextListener implements TextView.OnEditorActionListener {
	final HPActivity activity;

	SubmitTextListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String email = activity.forgotPasswordEmailField.getEditableText()
					.toString();
			// Only an empty string is blocked here; the text is not trimmed, so "  " is passed on.
			// After a submitted email, false is returned.
			if (email.length() < 1) {
				return true;
			} else {
				activity.onLoginStatus(email);
			}
		}

		return false;
	}
}
