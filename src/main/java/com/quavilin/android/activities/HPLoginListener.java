/*
 * Handles the login response for the home screen. Each callback returns early once the activity is
 * destroyed; otherwise it first stops the progress animation if one was stored and hides the
 * progress bar. On success it loads the app config and preferences from the response, registers
 * with GCM and opens the tabs. Error code 20 gets a wrong-credentials alert, and other errors get
 * the base handler's message.
 */
package com.quavilin.android.activities;

import android.content.Context;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.GcmUtils;

class HPLoginListener extends DefaultResponseListener {

	final HPActivity activity;
	
	HPLoginListener(HPActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onNoNetwork() {
		if(!activity.destroyed) {
			// May be null if no animation has been stored on the activity yet.
			if(activity.progressAnimation != null) {
				activity.progressAnimation.stop();
			}
			activity.mainProgressBar.setVisibility(View.GONE);
			super.onNoNetwork();
		}
	}
	
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if(!activity.destroyed) {
			if(activity.progressAnimation != null) {
				activity.progressAnimation.stop();
			}
			activity.mainProgressBar.setVisibility(View.GONE);
			if(response.isSuccess()) {							
				AppConfig.getInstance().updateFromResponse(activity.getApplicationContext(), response);
				GcmUtils.registerGcm(activity);
				Preferences.getInstance(activity).updateFromResponse(response, true);
				activity.openTabs();
			} else {
				if(response.getErrorCode() == 20) {
					DialogUtils.showTitledAlert(activity, activity.getString(R.string.login_failed),
							activity.getString(R.string.incorect_email_or_password_please_try_again));
				} else showError(response);
			}
		}
	}
	
	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object info) {
		if(!activity.destroyed) {
			if(activity.progressAnimation != null) {
				activity.progressAnimation.stop();
			}
			activity.mainProgressBar.setVisibility(View.GONE);
			super.onFailure(request, response, info);
		}
	}
	
}
