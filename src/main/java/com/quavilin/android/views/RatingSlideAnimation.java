/*
 * Slides the rating bar by moving its top margin linearly from fromTopMargin to fromTopMargin
 * minus shift as interpolatedTime goes from 0 to 1, requesting a layout each frame.
 */
package com.quavilin.android.views;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class RatingSlideAnimation extends Animation
{
	final RateAppView owner;
	final int fromTopMargin;
	final int shift;
	
	RatingSlideAnimation (RateAppView owner, int from, int shift)
	{
		super();
		this.owner = owner;
		this.fromTopMargin = from;
		this.shift = shift;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// For example, with fromTopMargin 120 and shift 40, time 0.5 gives 100.
		int value = (int) (fromTopMargin - (float) shift * interpolatedTime);
		ViewGroup.MarginLayoutParams layoutP = (ViewGroup.MarginLayoutParams) owner.ratingBar.getLayoutParams();
		layoutP.topMargin = value;

		owner.ratingBar.requestLayout();
	}
}
