/*
 * Makes a back button in the channel view act like the system back key by passing the tap to the
 * host activity's onBackPressed.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ChannelBackClickListener implements View.OnClickListener {

	final ChannelFragment fragment;

	ChannelBackClickListener(ChannelFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}

}
