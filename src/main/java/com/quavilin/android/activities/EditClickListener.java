/*
 * Click listener that starts video picking on the create screen through pickVideo, whatever view
 * was clicked.
 */
package com.quavilin.android.activities;

import android.view.View;

class EditClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	EditClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pickVideo();
	}
}
