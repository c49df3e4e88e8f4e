/*
 * Opens the number picker dialog for the tapped item, price or free access period, and routes the
 * result through a callback that reaches the fragment via this listener.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class PricePickerClickListener implements View.OnClickListener {

	final MonetizeFragment fragment;

	PricePickerClickListener(MonetizeFragment monetizeFragment) {
		this.fragment = monetizeFragment;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the subscription price item gets the free period picker arguments.
		Bundle args = this.fragment.buildNumberPickerArgs(v);
		NumberPickerCallback callback = new NumberPickerCallback(this);
		NumberPickerDialogFragment dialog = new NumberPickerDialogFragment(callback, args);
		dialog.show(this.fragment.getActivity().getSupportFragmentManager(), "datePicker");
	}

}
