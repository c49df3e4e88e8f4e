package com.quavilin.android.fragments;

import android.widget.CompoundButton;

/**
 * Sends key "111" for the subscribed-channels switch; must match setSwitchStateSilently and
 * applySettings.
 */
final class SubscribedChannelsCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	SubscribedChannelsCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("111", isChecked);
	}

};
