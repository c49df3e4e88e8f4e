/*
 * Keeps the username field starting with a single '@' by rewriting the text as it changes.
 */
package com.quavilin.android.activities;

import android.text.Editable;
import android.text.TextWatcher;

class JoinUsernameWatcher implements TextWatcher {

	final JoinActivity activity;

	JoinUsernameWatcher(JoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() >= 1) {
			if (s.charAt(0) == '@') {
				String itemVal = s.toString();
				// "@@bob" becomes "@bob", with the cursor at 4, its end.
				if ((itemVal.length() >= 2)
						&& itemVal.substring(0, 2).equals("@@")) {
					// Each setText fires this watcher again, but the rewritten text starts with
					// one '@' and so passes unchanged, which ends the repeat.
					activity.setUsernameFilterEnabled(true);
					activity.usernameField.setText(itemVal.substring(1));
					activity.setUsernameFilterEnabled(false);
					activity.usernameField.setSelection(itemVal.length() - 1);
				}
			} else {
				String itemVal = s.toString();
				// Text before the first '@' is dropped: "bo@b" becomes "@b".
				if (itemVal.contains("@")) {
					itemVal = itemVal.substring(itemVal.indexOf('@'));
					activity.setUsernameFilterEnabled(true);
					activity.usernameField.setText(itemVal);
					activity.setUsernameFilterEnabled(false);
					activity.usernameField.setSelection(itemVal.length());
				} else {
					// Plain text gains a prefix: "b" becomes "@b", with the cursor at 2.
					activity.setUsernameFilterEnabled(true);
					activity.usernameField.setText("@"
							+ s.toString());
					activity.setUsernameFilterEnabled(false);
					activity.usernameField.setSelection(s.toString()
							.length() + 1);
				}
			}
		}
	}

}
