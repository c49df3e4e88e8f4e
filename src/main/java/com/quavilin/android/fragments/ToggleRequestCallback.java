package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

/**
 * Reverts one switch when its update does not go through: on no network, on failure, or on a
 * response reporting failure. enabled is the value the user just set, and setSwitchStateSilently
 * flips it back. Nothing happens once the owner is destroyed.
 */
final class ToggleRequestCallback extends DefaultResponseListener{
	final String settingKey;
	final boolean enabled;
	final PushNotificationsFragment owner;
	ToggleRequestCallback(PushNotificationsFragment owner, Context c, String settingKey, boolean enabled) {
		super(c);
		this.settingKey = settingKey;
		this.enabled = enabled;
		this.owner = owner;
	}
	
	@Override
	public void onNoNetwork() {
		if(!owner.destroyed){
			// Switches state should be changed back with out triggering it's callback otherwise. It will re-trigger
			// the callback infinitely 
			owner.setSwitchStateSilently(settingKey, enabled);
		
			super.onNoNetwork();	
		}
	}
	
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		 if(!owner.destroyed){
			 // A successful response needs no action because the switch already shows the new
			 // value.
			 if(!response.isSuccess()){
				// Switches state should be changed back with out triggering it's callback otherwise. It will re-trigger
				// the callback infinitely 
				 owner.setSwitchStateSilently(settingKey, enabled);
			 }
		 }
	}
	
	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object error) {
		 if(!owner.destroyed){
			 // Switches state should be changed back with out triggering it's callback otherwise. It will re-trigger
			// the callback infinitely 
			 owner.setSwitchStateSilently(settingKey, enabled);
			 super.onFailure( request, response, error);
		 }
	}
	
}
