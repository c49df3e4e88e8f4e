/*
 * Dialog click listener that calls the create screen's cleanupAndExit, whichever button it is
 * attached to.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final CreateNewQuavilinActivity activity;
	
	DialogOkListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.cleanupAndExit();
	}
}
