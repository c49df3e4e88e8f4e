/*
 * Fades a FiltersBar in or out, running alpha from 0 to 1 when showing.
 */
package com.quavilin.android.views;

import android.annotation.TargetApi;
import android.view.animation.Animation;
import android.view.animation.Transformation;

@TargetApi(11)
class FadeAnimation extends Animation {
	final FiltersBar filtersBar;

	final boolean visible;

	FadeAnimation(FiltersBar filtersBar, boolean visible) {
		this.filtersBar = filtersBar;
		this.visible = visible;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Hiding inverts progress, so 0.25 gives alpha 0.75 and the bar goes from opaque to clear.
		if (!visible) {
			interpolatedTime = 1 - interpolatedTime;
		}

		filtersBar.setAlpha(interpolatedTime);
		filtersBar.alpha = interpolatedTime;
	}
}
