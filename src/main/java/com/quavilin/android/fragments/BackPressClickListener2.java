package com.quavilin.android.fragments;

import android.view.View;

class BackPressClickListener2 implements View.OnClickListener {

	final ChannelFragment fragment;

	BackPressClickListener2(ChannelFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		// Behaves like the system back button for the host activity.
		fragment.getActivity().onBackPressed();
	}

}
