package com.quavilin.android.fragments;

import android.widget.CompoundButton;

/**
 * Sends key "112" for the subscription-request switch; must match setSwitchStateSilently and
 * applySettings.
 */
final class SubscriptionRequestCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	SubscriptionRequestCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("112", isChecked);
	}

};
