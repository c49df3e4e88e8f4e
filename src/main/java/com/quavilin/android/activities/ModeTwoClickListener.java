/*
 * Click listener that switches the create screen to its photo tab through selectTab.
 */
package com.quavilin.android.activities;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	ModeTwoClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(activity.photoTab);
	}
}
