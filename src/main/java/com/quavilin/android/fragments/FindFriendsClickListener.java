/*
 * Find-friends tile of the home screen's empty state. A tap puts function code 2 in an argument
 * bundle and has HomeFragment broadcast it as an add-fragment request.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class FindFriendsClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	FindFriendsClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View view) {
		// Create the Find friends fragment and add it
		Bundle args = new Bundle();
		args.putInt("com.quavilin.android.FUNCTION", 2);
		fragment.addFragment(args);
	}
}
