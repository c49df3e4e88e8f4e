/*
 * Click listener that switches the create screen to its audio tab through selectTab.
 */
package com.quavilin.android.activities;

import android.view.View;

class ModeFourClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	ModeFourClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectTab(activity.audioTab);
	}
}
