/*
 * Click listener that starts image picking on the create screen through pickImage, whatever view
 * was clicked.
 */
package com.quavilin.android.activities;

import android.view.View;

class HelperClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;
	
	HelperClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.pickImage();
	}
}
