package com.quavilin.android.activities;

import android.text.Editable;
import android.text.TextWatcher;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the activity's bio in step with the bio field and marks the profile for saving once
 * the text differs from the bio the screen holds (so the initial setText changes nothing).
 */
class BioTextWatcher implements TextWatcher {
	final CustomizeChannelActivity activity;

	BioTextWatcher(CustomizeChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (!text.equals(StringUtils.defaultString(activity.bio))) {
			activity.bio = text;
			activity.shouldSave = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
