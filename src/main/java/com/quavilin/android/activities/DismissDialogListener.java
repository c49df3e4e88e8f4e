/*
 * Dialog button handler that closes its dialog first and then opens the market through the
 * activity.
 */
package com.quavilin.android.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final HPActivity activity;

	DismissDialogListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		activity.openMarket();
	}
}
