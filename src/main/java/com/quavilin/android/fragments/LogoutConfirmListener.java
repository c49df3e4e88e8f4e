/*
 * Dialog button handler that sends the ACTION_LOGOUT broadcast through the fragment's activity.
 * The pressed button index is ignored, and the intent carries no extras.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;

		class LogoutConfirmListener implements DialogInterface.OnClickListener {
			final AccountFragment fragment;

			LogoutConfirmListener(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Broadcast that we are doing a logout.
				Intent logoutIntent = new Intent("com.quavilin.android.ACTION_LOGOUT");
				fragment.getActivity().sendBroadcast(logoutIntent);
			}
		}
