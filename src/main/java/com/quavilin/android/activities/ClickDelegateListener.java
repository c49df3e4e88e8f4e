/*
 * Handles a click by asking the HPActivity it holds to fade its buttons in.
 */
package com.quavilin.android.activities;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
	final HPActivity activity;

	ClickDelegateListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fadeInButtons();
	}
}
