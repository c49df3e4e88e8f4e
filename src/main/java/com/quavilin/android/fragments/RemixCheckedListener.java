package com.quavilin.android.fragments;

import android.widget.CompoundButton;

/**
 * Sends key "109" for the remix switch; must match setSwitchStateSilently and applySettings.
 */
final class RemixCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	RemixCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("109", isChecked);
	}
	
};
