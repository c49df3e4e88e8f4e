/*
 * Dialog button handler that sends the user to the market through the activity, whichever button
 * index arrives.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final HPActivity activity;

	ConfirmDialogListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openMarket();
	}
}
