package com.quavilin.android.fragments;

import com.compat.animation.ValueAnimatorCompat;
import com.compat.animation.ValueUpdateListener;

/**
 * Each animated height is posted to the tabs wrapper instead of being applied inside the callback.
 */
class TabHeightUpdateListener implements ValueUpdateListener {
	final SearchFragment fragment;

	TabHeightUpdateListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onUpdate(ValueAnimatorCompat arg0) {
		Integer val = (Integer) arg0.getAnimatedValue();

		fragment.tabsWrapper
			.post(new TabHeightUpdateRunnable(this, val));
	}
}
