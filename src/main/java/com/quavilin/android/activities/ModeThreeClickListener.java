/*
 * Click listener that switches the create screen to its video tab through selectTab.
 */
package com.quavilin.android.activities;

import android.view.View;

class ModeThreeClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	ModeThreeClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(activity.videoTab);
	}
}
