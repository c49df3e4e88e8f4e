/*
 * On click, opens function 9 for the signed-in user. It passes the user id as the channel id,
 * along with the profile URL and full name. All three values are read from AppConfig at click
 * time, so later account changes are picked up.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.lib.AppConfig;

class OwnerInfoClickListener implements View.OnClickListener {
			final AccountFragment fragment;

			OwnerInfoClickListener(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("com.quavilin.android.FUNCTION", 9);
				b.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", AppConfig.getInstance().getUserId());
				b.putString("com.quavilin.android.EXTRA_OWNER_URL", AppConfig.getInstance().getProfileUrl());
				b.putString("com.quavilin.android.EXTRA_OWNER_FULLNAME", AppConfig.getInstance().getFullName());
				fragment.openFromBundle(b);
			}
		}
