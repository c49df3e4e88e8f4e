/*
 * Back button for the keepers header. A tap passes straight to the host activity's back handling.
 */
package com.quavilin.android.fragments;

import android.view.View;

class KeepersBackPressListener implements View.OnClickListener {
	final KeepersFragment fragment;

	KeepersBackPressListener(KeepersFragment keepersFragment) {
		fragment = keepersFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().onBackPressed();
	}
}
