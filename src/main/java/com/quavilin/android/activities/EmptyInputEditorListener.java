/*
 * Keeps the keyboard's Next action from leaving the email field while that field holds nothing but
 * whitespace.
 */
package com.quavilin.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmptyInputEditorListener implements TextView.OnEditorActionListener {
	final HPActivity activity;

	EmptyInputEditorListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the Next action, so focus stays put. For example, an email of "
		// " trims to length 0 and is consumed, while any other action returns false.
		return (actionId == EditorInfo.IME_ACTION_NEXT)
				&& (activity.emailField.getEditableText().toString()
						.trim().length() < 1);
	}
}
