/*
 * Sends every toggle of pheedbacksSwitch to the fragment's updateSetting under key "101", passing
 * the new checked state.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

final class PheedbacksCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	PheedbacksCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("101", isChecked);
	}

};
