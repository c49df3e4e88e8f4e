/*
 * Click listener that starts video recording on the create screen through recordVideo, whatever
 * view was clicked.
 */
package com.quavilin.android.activities;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	FullScreenClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.recordVideo();
	}
}
