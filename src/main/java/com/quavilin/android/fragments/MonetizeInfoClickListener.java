/*
 * Click handler for the free-plan info button that shows a titled alert with the monetize
 * explanation text.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

/**
 * Event listener for the free info button.
 */
class MonetizeInfoClickListener implements View.OnClickListener {

	private final MonetizeFragment fragment;

	MonetizeInfoClickListener(MonetizeFragment monetizeFragment) {
		this.fragment = monetizeFragment;
	}

	@Override
	public void onClick(View v) {
		final String title = fragment.getString(R.string.monetize);
		final String description = fragment.getString(R.string.the_monetize_option_enables);
		// Uses the activity field that the fragment sets in its onCreate, so the click must not
		// come before that has run.
		DialogUtils.showTitledAlert(fragment.activity, title, description);
	}
}
