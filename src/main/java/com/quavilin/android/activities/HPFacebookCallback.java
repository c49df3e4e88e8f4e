/*
 * Response listener for a Facebook-based login. On success it stores the returned config and
 * preferences, registers for GCM and opens the tabs. An error code of 20 hands off to the join
 * screen with the Facebook user and the response's session id. Other errors show the error. Every
 * path that keeps the activity open hides the login cover.
 */
package com.quavilin.android.activities;

import android.content.Context;

import com.facebook.model.GraphUser;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.NetworkUtils;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.lib.utils.GcmUtils;

class HPFacebookCallback extends DefaultResponseListener {
	final HPActivity activity;

	HPFacebookCallback(HPActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onNoNetwork() {
		// The base no-network handling runs only if the network really is unavailable, so a call
		// made while connected does nothing.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			super.onNoNetwork();
			activity.setLoginCoverVisible(false);
		}
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		// The base class sees the response first, even when the activity is already destroyed.
		// Only the UI work below is skipped in that case.
		super.onSuccess(request, response);

		if (!activity.destroyed) {
			activity.setLoginCoverVisible(false);

			if (response.isSuccess()) {
				AppConfig.getInstance().updateFromResponse(
						activity.getApplicationContext(), response);
				GcmUtils.registerGcm(activity);

				Preferences.getInstance(activity).updateFromResponse(
						response, true);
				// The config and preferences are saved before openTabs, so the tabs start with the
				// new session data.
				activity.openTabs();
			} else {
				// error code 20: no account is linked to this Facebook user yet
				if (response.getErrorCode() == 20) {
					GraphUser user = ContactsFetcher.getInstance()
							.getFacebookUser();
					activity.startActivity(activity.buildFacebookJoinIntent(
							user, response.getString("session_id")));
					// Finishing removes this screen, so leaving the join screen does not return to
					// login.
					activity.finish();
				} else {
					showError(response);
					activity.setLoginCoverVisible(false);
				}
			}
		}
	}

	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object data) {
		// A failure shows the error and hides the cover unless the activity is destroyed.
		if (!activity.destroyed) {
			super.onFailure(request, response, data);
			showError(response);
			activity.setLoginCoverVisible(false);
		}
	}

}
