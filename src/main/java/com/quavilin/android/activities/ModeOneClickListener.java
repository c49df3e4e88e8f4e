/*
 * Click listener that switches the create screen to its text tab through selectTab.
 */
package com.quavilin.android.activities;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	ModeOneClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(activity.textTab);
	}
}
