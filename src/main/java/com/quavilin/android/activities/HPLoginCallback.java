/*
 * Response listener for a login request. On success it stores the returned config and preferences,
 * registers for GCM and opens the tabs. On an unsuccessful response or a failure, it brings back
 * the logo and login frame so the user can log in by hand. Every step is skipped once the activity
 * is destroyed.
 */
package com.quavilin.android.activities;

import android.content.Context;
import android.view.View;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.GcmUtils;

class HPLoginCallback extends DefaultResponseListener {
	final HPActivity activity;

	HPLoginCallback(HPActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onNoNetwork() {
		if (!activity.destroyed) {
			super.onNoNetwork();
		}
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if (!activity.destroyed) {
			if (response.isSuccess()) {
				AppConfig.getInstance().updateFromResponse(
						activity.getApplicationContext(), response);
				GcmUtils.registerGcm(activity);

				Preferences.getInstance(activity).updateFromResponse(
						response, true);

				activity.openTabs();
			} else {
				// A rejected login clears the stored preferences before the login form is shown
				// again.
				Preferences.getInstance(activity).reset();

				activity.logoImage.setVisibility(View.VISIBLE);
				activity.loginFrame.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object data) {
		if (!activity.destroyed) {
			// The form is made visible before the base failure handling runs.
			activity.logoImage.setVisibility(View.VISIBLE);
			activity.loginFrame.setVisibility(View.VISIBLE);

			super.onFailure(request, response, data);
		}
	}
}
