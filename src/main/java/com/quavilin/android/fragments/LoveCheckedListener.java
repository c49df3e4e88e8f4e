/*
 * Sends every toggle of loveSwitch to the fragment's updateSetting under key "107", passing the
 * new checked state.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

final class LoveCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	LoveCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("107", isChecked);
	}

};
