/*
 * Sends every toggle of mentionsSwitch to the fragment's updateSetting under key "105", passing
 * the new checked state.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

final class MentionsCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PushNotificationsFragment owner;

	MentionsCheckedListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.updateSetting("105", isChecked);
	}

};
