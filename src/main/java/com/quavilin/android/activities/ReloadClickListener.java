/*
 * Click listener that calls launchCamera on the create screen, whatever view was clicked.
 */
package com.quavilin.android.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;
	
	ReloadClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
	    activity.launchCamera();
	}
}
