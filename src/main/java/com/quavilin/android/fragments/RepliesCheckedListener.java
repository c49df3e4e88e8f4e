package com.quavilin.android.fragments;

import android.widget.CompoundButton;

/**
 * Sends key "102" for the replies switch; must match setSwitchStateSilently and applySettings.
 */
final class RepliesCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	RepliesCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("102", isChecked);
	}

};
