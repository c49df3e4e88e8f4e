/*
 * Handles the back button. With a scroll pending it hides the keyboard and goes back 150 ms later
 * through DelayedBackRunnable; otherwise it goes back at once.
 */
package com.quavilin.android.fragments;

import android.os.Handler;
import android.view.View;

class PheedbackBackClickListener implements View.OnClickListener {

	final PheedbackFragment owner;

	PheedbackBackClickListener(PheedbackFragment _owner) {
		owner=_owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pendingScroll) {
			owner.hideKeyboard();
			Handler scrollHandler = new Handler();
			scrollHandler.postDelayed(new DelayedBackRunnable(this), 150);
		} else {
			owner.getActivity().onBackPressed();
		}
	}

}
