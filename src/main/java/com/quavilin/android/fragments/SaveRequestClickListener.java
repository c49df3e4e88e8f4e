/*
 * Resubmits the premium request. It shows the save spinner, then sends the current plan, free days
 * and stay-tuned choice, and PremiumRequestCallback handles the reply.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;

/**
 * Resubmits the premium request
 */
class SaveRequestClickListener implements View.OnClickListener {
	final MonetizeFragment fragment;
	SaveRequestClickListener(MonetizeFragment monetizeFragment) {
		this.fragment = monetizeFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.setSpinnerVisible(true, R.drawable.save_spinner);
		// Stay tuned is sent as the string 1 or 0, and the second argument is fixed at 1.
		fragment.monetizeApi.saveAccountInfo(
			fragment.plan,
			1,
			fragment.freeAccessDays,
			fragment.stayTuned ? "1" : "0",
			new PremiumRequestCallback(this, fragment.getActivity())
		);
	}
}
