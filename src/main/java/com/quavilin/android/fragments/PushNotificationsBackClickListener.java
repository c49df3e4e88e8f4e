/*
 * Handles taps on the navigation bar's back button, which bindViews wires up, by calling
 * onBackPressed on the fragment's activity.
 */
package com.quavilin.android.fragments;

import android.view.View;

final class PushNotificationsBackClickListener implements View.OnClickListener{
	final PushNotificationsFragment owner;

	PushNotificationsBackClickListener(PushNotificationsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().onBackPressed();
	}
};
