package com.quavilin.android.fragments;

import android.view.View;

/**
 * Opens the share chooser with the profile link through the fragment.
 */
class ShareClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	ShareClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.shareChannel();
	}
}
