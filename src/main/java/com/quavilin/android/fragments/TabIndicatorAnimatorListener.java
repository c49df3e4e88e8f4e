package com.quavilin.android.fragments;

import android.view.View;

import com.compat.animation.AnimationListener;
import com.compat.animation.Animator;

/**
 * The indicator's visibility changes only when the height animation ends.
 */
class TabIndicatorAnimatorListener extends AnimationListener {
	final SearchFragment fragment;
	final boolean visible;

	TabIndicatorAnimatorListener(SearchFragment fragment, boolean visible) {
		this.fragment = fragment;
		this.visible = visible;
	}

	@Override
	public void onEnd(Animator animation) {
		super.onEnd(animation);
		fragment.tabIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
