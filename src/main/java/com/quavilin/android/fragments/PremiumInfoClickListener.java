/*
 * Click handler for the premium info button that shows a plain alert with the text on what a
 * switch to premium requires.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

/**
 * Event listener for the premium info button.
 */
class PremiumInfoClickListener implements View.OnClickListener {
	private final MonetizeFragment fragment;

	PremiumInfoClickListener(MonetizeFragment monetizeFragment) {
		this.fragment = monetizeFragment;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showAlert(
				fragment.getActivity(),
				fragment.getString(R.string.alert_your_switch_to_premium_requires)
		);
	}
}
