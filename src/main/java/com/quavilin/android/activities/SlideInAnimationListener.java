/*
 * After the slide-in animation ends, moves the login frame for real by adding offset to its bottom
 * margin and zeroing the top margin. It then runs an instant translate by endOffset whose
 * listener, SlideBackAnimationListener, removes endOffset from the margin again.
 */
package com.quavilin.android.activities;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideInAnimationListener implements Animation.AnimationListener {
	final HPActivity activity;
	final int offset;
	final int endOffset;

	SlideInAnimationListener(HPActivity activity, int offset, int endOffset) {
		this.activity = activity;
		this.offset = offset;
		this.endOffset = endOffset;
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
		// The layout change makes the frame's new place persist after the view animation ends.
		params.bottomMargin += offset;
		params.topMargin = 0;

		activity.loginFrame.setLayoutParams(params);

		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, endOffset);
		// A duration of 0 applies the shift at once, with no visible motion.
		anim.setDuration(0);
		anim.setAnimationListener(new SlideBackAnimationListener(this));

		activity.loginFrame.startAnimation(anim);
	}
}
