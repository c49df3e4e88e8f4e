package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	InviteClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View view) {
		// Create the Invite friends fragment and add it
		Bundle args = new Bundle();
		// Code 3 together with the from-settings flag; both extras travel in the
		// ACTION_ADD_FRAGMENT broadcast.
		args.putInt("com.quavilin.android.FUNCTION", 3);
		args.putBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS", true);
		fragment.addFragment(args);
	}
}
