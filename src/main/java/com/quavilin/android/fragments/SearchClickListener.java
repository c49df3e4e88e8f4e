/*
 * Search tile of the home screen's empty state. A tap sets the open-search flag in a bundle and
 * has HomeFragment broadcast it as an add-fragment request.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	SearchClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View view) {
		// Create the search fragment and add it
		Bundle args = new Bundle();
		args.putBoolean("com.quavilin.android.ACTION_OPEN_SEARCH", true);
		fragment.addFragment(args);
	}
}
