/*
 * Handles the startup update check for the home screen: it hides the splash progress, decides
 * whether to show an update dialog, and otherwise either logs in again automatically or shows the
 * login controls. Every callback does nothing once the activity is destroyed.
 */
package com.quavilin.android.activities;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.format.DateUtils;
import android.view.View;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.AppInfo;

class HPLoadListener extends DefaultResponseListener {
	
	final HPActivity activity;
	
	HPLoadListener(HPActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * With a relogin key present it calls autoLogin instead of showing the login frame and logo.
	 */
	private void updateVisibility() {
		if(activity.session.getReloginKey() != null) {
			activity.autoLogin();
		} else {
			activity.loginFrame.setVisibility(View.VISIBLE);
			activity.logoImage.setVisibility(View.VISIBLE);			
		}
	}
	
	private void hideLoadingAnimation() {
		// The animation is kept on the activity so the login listener can stop it later.
		activity.progressAnimation = (AnimationDrawable)activity.mainProgressBar.getBackground();
		activity.progressAnimation.stop();
		activity.mainProgressBar.setVisibility(View.GONE);		
	}
	
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if(!activity.destroyed) {
			hideLoadingAnimation();		
			activity.showingSplash = false;
			if(response.isSuccess()) {
				activity.session.setLastTimeCheckedForUpdates(System.currentTimeMillis());
				boolean force = false;
				try {
					// A missing or non-Boolean value throws here and is swallowed, leaving force
					// false.
					boolean forceValue = (Boolean)response.get("force");
					if(forceValue) {
						activity.session.setLastTimeCheckedForUpdates(System.currentTimeMillis() - 
								DateUtils.DAY_IN_MILLIS * 2L);
					}
					force = forceValue;
				} catch(Exception e) {}
				// The version value is unboxed outside the try; a higher server version shows the
				// dialog, passing whether the update is forced.
				if((Double)response.get("version") > AppInfo.getVersionNumber(activity)) {
					activity.showUpdateDialog(force);
				} else {
					updateVisibility();
				}
			} else {
				updateVisibility();
			}
		}
	}
	
	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object info) {
		if(!activity.destroyed) {
			updateVisibility();			
			super.onFailure(request, response, info);
		}		
	}
	
}
