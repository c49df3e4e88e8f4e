/*
 * Sends every toggle of channelPremiumSwitch to the fragment's updateSetting under key "106",
 * passing the new checked state.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

final class ChannelPremiumCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	ChannelPremiumCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("106", isChecked);
	}

};
