/*
 * Click listener that treats any click like the back key, calling the create screen's
 * onBackPressed.
 */
package com.quavilin.android.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;
	
	BackClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
