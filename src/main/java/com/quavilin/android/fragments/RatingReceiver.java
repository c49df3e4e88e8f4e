/*
 * Handles rating-request result broadcasts for the account screen. Results whose request id is not
 * the fragment's pendingRequestId are dropped; a missing id reads as -1. On success it removes the
 * rating from ObjectStore under the key carried in the intent. It then opens the choice screen
 * (function 1) with that rating's index preselected, together with the rating labels, descriptions
 * and info text, and tracks "/account/rating".
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.R;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.RatingUtils;
import com.quavilin.android.lib.utils.ObjectStore;

class RatingReceiver extends BroadcastReceiver {
		final AccountFragment fragment;

		RatingReceiver(AccountFragment f) {
			fragment = f;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			long requestId = intent.getLongExtra("com.quavilin.android.EXTRA_REQUEST_ID", -1);
			if(requestId != fragment.pendingRequestId) {
				// Not us.
				return;
			}

			// Extra keys are matched as exact strings, so they must be spelled here exactly as the
			// sender spells them.
			boolean success = intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCSESS", false);
			if(success) {
				try {
					// getAndRemove consumes the entry, so a second broadcast with the same key
					// finds nothing. A missing or non-Integer entry throws, the catch below takes
					// it and nothing opens.
					int rating = (Integer) ObjectStore.getInstance().getAndRemove(
							intent.getStringExtra("com.quavilin.android.EXTRA_DATA_ENRTY__KEY"));

					Bundle b = new Bundle();
					b.putInt("com.quavilin.android.FUNCTION", 1);
					b.putString("com.quavilin.android.EXTRA_NAVIGATION_BAR_TITLE", fragment.getString(R.string.channel_rating));
					b.putInt("com.quavilin.android.EXTRA_SELECTED_INDEX", RatingUtils.toRatingIndex(rating));
					b.putString("com.quavilin.android.EXTRA_TITLE", fragment.getString(R.string.set_your_channel_rating));
					b.putStringArray("com.quavilin.android.EXTRA_CHOICES_ARRY", OptionLabels.getRatingLabels(fragment.getActivity()));
					b.putStringArray("com.quavilin.android.EXTRA_DESCRIPTIONS_ARRAY", OptionLabels.getRatingDescriptions(fragment.getActivity()));
					b.putString("com.quavilin.android.EXTRA_INFO_TITLE", fragment.getString(R.string.channel_rating));
					b.putString("com.quavilin.android.EXTRA_INFO_MESSAGE", fragment.getString(R.string.channel_rating_info_message));
					// Marks the choice screen as opened from the account screen, not from joining.
					b.putBoolean("com.quavilin.android.EXTRA_IS_FROM_JOIN", false);
					fragment.openFromBundle(b);

					// Track analytics.
					AnalyticsTracker.trackScreen("/account/rating");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
