/*
 * Dialog button handler that does nothing, so a click just dismisses the dialog.
 */
package com.quavilin.android.lib.utils;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
