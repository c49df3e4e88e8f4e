/*
 * Click handler that returns to the previous screen by having the owning monetize fragment run its
 * activity's back-press handling.
 */
package com.quavilin.android.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	private final MonetizeFragment fragment;

	BackClickListener(MonetizeFragment monetizeFragment) {
		this.fragment = monetizeFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.goBack();
	}
}
