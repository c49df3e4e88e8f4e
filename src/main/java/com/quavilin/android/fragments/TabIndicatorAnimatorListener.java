/*
 * End listener for the tab strip's height animation: the indicator becomes visible or gone only
 * once the animation finishes, matching the direction the animation went.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

class TabIndicatorAnimatorListener extends AnimatorListenerAdapter {
	final SearchFragment fragment;
	final boolean visible;

	TabIndicatorAnimatorListener(SearchFragment fragment, boolean visible) {
		this.fragment = fragment;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		fragment.tabIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
