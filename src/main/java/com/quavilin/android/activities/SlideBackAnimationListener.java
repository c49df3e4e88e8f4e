/*
 * Finishes the slide-in sequence: when the zero-length translate ends, it takes endOffset back off
 * the login frame's bottom margin and clears the top margin.
 */
package com.quavilin.android.activities;

import android.view.ViewGroup;
import android.view.animation.Animation;

class SlideBackAnimationListener implements Animation.AnimationListener {
	final SlideInAnimationListener parent;

	SlideBackAnimationListener(SlideInAnimationListener slideIn) {
		parent = slideIn;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.activity.loginFrame
				.getLayoutParams();
		// Together with SlideInAnimationListener, the net change is offset minus endOffset. For
		// example, 300 and 100 leave the margin 200 higher.
		params.bottomMargin -= parent.endOffset;
		params.topMargin = 0;
		parent.activity.loginFrame.setLayoutParams(params);
	}
}
