/*
 * Sends every toggle of newSubscribersSwitch to the fragment's updateSetting under key "100",
 * passing the new checked state.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

final class NewSubscribersCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	NewSubscribersCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("100", isChecked);
	}

};
