/*
 * Sends every toggle of friendJoinSwitch to the fragment's updateSetting under key "110", passing
 * the new checked state.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

final class FriendJoinCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	FriendJoinCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("110", isChecked);
	}
	
};
