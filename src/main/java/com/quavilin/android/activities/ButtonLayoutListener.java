/*
 * One-shot layout listener that waits until the button has been laid out, then caps its width at
 * 460dp on screens wider than that, applies a top margin given in dp and centres it horizontally.
 */
package com.quavilin.android.activities;

import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.UiUtils;

class ButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CreateNewQuavilinActivity activity;
	final Button button;
	final int topMarginDp;

	ButtonLayoutListener(CreateNewQuavilinActivity activity, Button button, int topMarginDp) {
		this.activity = activity;
		this.button = button;
		this.topMarginDp = topMarginDp;
	}

	@Override
	public void onGlobalLayout() {
		// Copies the laid-out params, so the button keeps its current width unless the screen is
		// wider than the cap.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.button.getLayoutParams());

		// Removed before setLayoutParams, because that call starts another layout pass that would
		// otherwise call this listener again.
		ListUtils.removeOnGlobalLayoutListener(this.button, this);

		// Buttons are no wider than 460dp on wide screens.
		int maxDip = 460;
	    int screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
	    int maxPx = UiUtils.dpToPx(activity, maxDip);

	    if (screenWidth > maxPx) {
	    	params.width = maxPx;
	    }

	    params.topMargin = UiUtils.dpToPx(activity, topMarginDp);
		// Gravity 1 is Gravity.CENTER_HORIZONTAL.
		params.gravity = 1;

		this.button.setLayoutParams(params);
	}
}
