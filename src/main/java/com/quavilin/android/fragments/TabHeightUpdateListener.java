/*
 * Receives each animated height from animateTabsVisible and posts it to tabsWrapper's message
 * queue, where TabHeightUpdateRunnable applies it.
 */
package com.quavilin.android.fragments;

import com.nineoldandroids.animation.ValueAnimator;

class TabHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SearchFragment fragment;

	TabHeightUpdateListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		Integer val = (Integer) arg0.getAnimatedValue();

		fragment.tabsWrapper
			.post(new TabHeightUpdateRunnable(this, val));
	}
}
