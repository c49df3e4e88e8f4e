/*
 * On any focus change of the text field, clears transitioning; on gaining focus it also marks the
 * keyboard visible and hides the pager cover.
 */
package com.quavilin.android.activities;

import android.view.View;

class TextFocusListener implements View.OnFocusChangeListener {
	final CreateNewQuavilinActivity activity;

	TextFocusListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean hasFocus) {
		activity.transitioning = false;

	    if (hasFocus) {
	      activity.keyboardVisible = true;
	      // Losing focus only clears transitioning.
	      activity.pagerCover.setVisibility(View.GONE);
	    }
	}
}
