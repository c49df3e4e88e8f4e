/*
 * Handles the API response to a private-mode change. Mode 0 means private was turned off: on
 * success it stores permission level 1 and tracks "off". Any other mode stores level 2, shows an
 * alert and tracks "on". On no network, on failure, or on a response that is not a success, the
 * switch goes back to the opposite of checked, with its listener detached so no new toggle starts.
 * Nothing is done once fragment.destroyed is set.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;

class PrivacyToggleCallback extends DefaultResponseListener {
			final AccountFragment fragment;
			final int mode;
			final Context appContext;
			final boolean checked;

			/**
			 * ctx goes to DefaultResponseListener, while app is the context used to save the
			 * permission level.
			 */
			PrivacyToggleCallback(AccountFragment f, Context ctx, int m, Context app, boolean c) {
				super(ctx);

				fragment = f;
				mode = m;
				appContext = app;
				checked = c;
			}

			@Override
			public void onNoNetwork() {
				if(!fragment.destroyed) {
					// Revert the switch.
					fragment.privateSwitch.setOnCheckedChangeListener(null);
					fragment.privateSwitch.setChecked(!checked);
					fragment.privateSwitch.setOnCheckedChangeListener(fragment.privateSwitchListener);

					// The default no-network handling runs only while the fragment is alive, after
					// the switch has been reverted.
					super.onNoNetwork();
				}
			}

			@Override
			public void onSuccess(ApiRequest request, ApiResponse response) {
				if(!fragment.destroyed) {
					if(response.isSuccess()) {
						// For example, mode 1 with a successful response stores level 2; only mode
						// 0 takes the off path.
						if(mode == 0) {
							// Update app state.
							AppConfig.getInstance().setPermLevel(appContext, 1);

							// Track analytics.
							AnalyticsTracker.trackEvent("channel", "private", "off");
						} else {
							// Notify the user.
							DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.switch_to_private_confirmation_toast));

							// Update app state.
							AppConfig.getInstance().setPermLevel(appContext, 2);

							// Track analytics.
							AnalyticsTracker.trackEvent("channel", "private", "on");
						}
					} else {
						// Restore switch selection.
						fragment.privateSwitch.setOnCheckedChangeListener(null);
						// Same as !checked: the switch returns to the state it had before this
						// request.
						fragment.privateSwitch.setChecked(checked ? false : true);
						fragment.privateSwitch.setOnCheckedChangeListener(fragment.privateSwitchListener);
					}
				}
			}

			@Override
			public void onFailure(ApiRequest request, ApiResponse response, Object attachment) {
				if(!fragment.destroyed) {
					// Revert the switch.
					fragment.privateSwitch.setOnCheckedChangeListener(null);
					fragment.privateSwitch.setChecked(!checked);
					fragment.privateSwitch.setOnCheckedChangeListener(fragment.privateSwitchListener);

					// The default failure handling runs after the revert, and only while the
					// fragment is alive.
					super.onFailure(request, response, attachment);
				}
			}
		}
