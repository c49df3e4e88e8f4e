/*
 * Receives the value chosen in the number picker dialog opened by the price picker listener. It
 * writes that value back into the monetize fragment as either the plan or the free access period,
 * and refreshes the matching label.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;

import com.quavilin.android.R;

class NumberPickerCallback implements NumberPickerListener {

	private final PricePickerClickListener parentListener;

	NumberPickerCallback(PricePickerClickListener pricePickerListener) {
		this.parentListener = pricePickerListener;
	}

	/**
	 * Called when a value is chosen from the number picker dialog; updates the
	 * price or the free access period depending on the picker type.
	 */
	@Override
	public void onNumberPicked(Bundle resultBundle) {
		// Results that arrive after the fragment is destroyed are ignored.
		if (!this.parentListener.fragment.destroyed) {
			int type = resultBundle.getInt("com.quavilin.android.EXTRA_NUMBER_PICKER_TYPE", 0);
			int currentValue = resultBundle.getInt("com.quavilin.android.EXTRA_NUMBER_PICKER_CURRENT_VALUE", 0);
			switch (type) {
			case 0:
				// The picker index is zero-based while plans start at 1, so index 4 becomes plan
				// 5, shown as $5.99.
				this.parentListener.fragment.plan = currentValue + 1;
				this.parentListener.fragment.priceText.setText("$" + this.parentListener.fragment.plan + ".99");
				break;
			case 1:
				// The stored value counts 30-day blocks: 2 is shown as 60 days, and 0 is shown as
				// none.
				this.parentListener.fragment.freeAccessDays = currentValue;
				if (this.parentListener.fragment.freeAccessDays == 0) {
					this.parentListener.fragment.freePeriodText.setText(this.parentListener.fragment.getString(R.string.none));
				} else {
					this.parentListener.fragment.freePeriodText.setText(this.parentListener.fragment.freeAccessDays * 30 + " " + this.parentListener.fragment.getString(R.string.days));
				}
				break;
			default:
				break;
			}
		}
	}
}
