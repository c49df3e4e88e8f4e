/*
 * Response listener for the Twitter login request. On success it stores the config and
 * preferences, registers for GCM and opens the tabs. Error 20 starts TwitterUserFetchTask to
 * collect the Twitter user for the join screen. Other errors and failures hide the login cover.
 */
package com.quavilin.android.activities;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.GcmUtils;

class TwitterLoginCallback extends DefaultResponseListener {
	final TwitterVerifierTask parent;

	TwitterLoginCallback(TwitterVerifierTask task, Context context) {
		super(context);

		parent = task;
	}

	/**
	 * TwitterUserFetchTask also calls this when fetching the user gives nothing.
	 */
	final void hideProgress() {
		parent.activity.setLoginCoverVisible(false);
	}

	@Override
	public void onNoNetwork() {
		if (parent.activity.destroyed) {
		}
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if (!parent.activity.destroyed) {
			if (response.isSuccess()) {
				AppConfig.getInstance().updateFromResponse(
						parent.activity.getApplicationContext(), response);
				GcmUtils.registerGcm(parent.activity);

				Preferences.getInstance(parent.activity)
						.updateFromResponse(response, true);
				parent.activity.openTabs();
			} else {
				// error code 20: no account is linked to this Twitter user yet
				if (response.getErrorCode() == 20) {
					// The cover stays up here; TwitterUserFetchTask hides it or leaves the
					// activity.
					new TwitterUserFetchTask(this, response).execute();
				} else {
					hideProgress();
					showError(response);
				}
			}
		}
	}

	/**
	 * Only the cover is hidden here; no error is shown.
	 */
	public void onFailure(ApiRequest request, ApiResponse response, Object data) {
		if (!parent.activity.destroyed) {
			hideProgress();
		}
	}
}
