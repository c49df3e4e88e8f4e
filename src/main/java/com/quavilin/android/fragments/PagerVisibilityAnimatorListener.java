package com.quavilin.android.fragments;

import android.view.View;

import com.compat.animation.AnimationListener;
import com.compat.animation.Animator;

/**
 * Makes awesomoView on the AboutFragment visible as soon as the animation starts.
 */
class PagerVisibilityAnimatorListener extends AnimationListener {
	final AboutFragment fragment;

	PagerVisibilityAnimatorListener(AboutFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onStart(Animator animator) {
		fragment.awesomoView.setVisibility(View.VISIBLE);
	}
}
