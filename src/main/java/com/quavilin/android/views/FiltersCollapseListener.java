/*
 * Finishes a collapse: reports the chosen filter to the bar's callback, then marks the bar
 * collapsed and idle.
 */
package com.quavilin.android.views;

import android.view.animation.Animation;

import com.quavilin.android.api.QuavilinType;

class FiltersCollapseListener implements Animation.AnimationListener {

	final FiltersBar filtersBar;

	FiltersCollapseListener(FiltersBar filtersBar) {
		this.filtersBar = filtersBar;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Also sets the "all" button icon to the chosen filter's image.
		QuavilinType filter = filtersBar.getSelectedFilter();

		if (filtersBar.filtersListener != null) {
			filtersBar.filtersListener.onResponse(filter);
		}

		filtersBar.expanded = false;
		filtersBar.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
};
