package com.quavilin.android.fragments;

import android.widget.CompoundButton;

/**
 * Sends key "104" for the subscription-expired switch; must match setSwitchStateSilently and
 * applySettings.
 */
final class SubscriptionExpiredCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	SubscriptionExpiredCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("104", isChecked);
	}

};
