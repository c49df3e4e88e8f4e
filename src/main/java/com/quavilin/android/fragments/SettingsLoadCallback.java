/*
 * Handles the response to the settings load started in onCreateView, and does nothing once the
 * owning fragment is marked destroyed.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

final class SettingsLoadCallback extends DefaultResponseListener {
	
	final PushNotificationsFragment owner;
	
	SettingsLoadCallback(PushNotificationsFragment owner, Context c) {
		super(c);
		this.owner = owner;
	}
	
	@Override
	public void onNoNetwork() {
		if(!owner.destroyed){	
			// Only hides the spinner. Its animation is not stopped and the items container is not
			// shown here.
			owner.progressBar.setVisibility(View.GONE);
			super.onNoNetwork();
		}
	}
	
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		 if(!owner.destroyed){	
			 if (owner.progressAnimation != null) {
				 owner.progressAnimation.stop();
			 }
			 owner.progressBar.setVisibility(View.INVISIBLE);
			 owner.itemsContainer.setVisibility(View.VISIBLE);
			 
			 // An unsuccessful response still reveals the items, but no switch is set or given a
			 // listener.
			 if(response.isSuccess()) {
				 owner.applySettings(response);
			 }
			 
		 }
	}
}
