/*
 * Listens for the end of an animation on a filters bar and then clears that bar's
 * visibilityAnimation field, so the bar no longer holds the finished animation.
 */
package com.quavilin.android.views;

import android.view.animation.Animation;

/**
 * Clears the filters bar's visibility animation once it has ended.
 */
class FiltersBarAnimationListener implements Animation.AnimationListener{

	final FiltersBar filtersBar;

	FiltersBarAnimationListener(FiltersBar filtersBar){
		this.filtersBar = filtersBar;
	}

	public void onAnimationStart(Animation animation) {

	}

	public void onAnimationEnd(Animation animation) {
		filtersBar.visibilityAnimation = null;
	}

	public void onAnimationRepeat(Animation animation) {

	}

}
