/*
 * After the slide-out animation ends, moves the login frame back by taking offset off its bottom
 * margin and zeroing the top margin. It then starts a 100 ms animation that moves the frame zero
 * distance.
 */
package com.quavilin.android.activities;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideOutAnimationListener implements Animation.AnimationListener {
	final HPActivity activity;
	final int offset;

	SlideOutAnimationListener(HPActivity activity, int offset) {
		this.activity = activity;
		this.offset = offset;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.loginFrame.getLayoutParams();
		// This subtracts the same amount that SlideInAnimationListener adds, so a matching offset
		// returns the margin to its earlier value.
		params.bottomMargin -= offset;
		params.topMargin = 0;

		activity.loginFrame.setLayoutParams(params);

		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
		anim.setDuration(100);

		activity.loginFrame.startAnimation(anim);
	}
}
