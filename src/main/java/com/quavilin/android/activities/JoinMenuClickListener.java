/*
 * Opens the context menu on click, registering the view only around the call so that later long
 * presses do not open it.
 */
package com.quavilin.android.activities;

import android.view.View;

class JoinMenuClickListener implements View.OnClickListener {
	
	final JoinActivity activity;
	
	JoinMenuClickListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.registerForContextMenu(v);
		activity.openContextMenu(v);
		activity.unregisterForContextMenu(v);
	}
	
}
