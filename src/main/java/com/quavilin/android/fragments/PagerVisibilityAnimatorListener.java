/*
 * Animator listener for AboutFragment that makes its awesomoView visible as soon as the animation
 * starts, so the view is on screen for the whole animation.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

class PagerVisibilityAnimatorListener extends AnimatorListenerAdapter {
	final AboutFragment fragment;

	PagerVisibilityAnimatorListener(AboutFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onAnimationStart(Animator animator) {
		fragment.awesomoView.setVisibility(View.VISIBLE);
	}
}
