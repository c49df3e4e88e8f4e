/*
 * Animates the description field and the rate button back down when the description loses focus.
 * Each top margin moves linearly from its start value by its shift as interpolatedTime runs from 0
 * to 1.
 */
package com.quavilin.android.views;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FocusDownAnimation extends Animation
{
	final RateAppView owner;
	final int fromTopMargin;
	final int descriptionShift;
	final int buttonFromTopMargin;
	final int buttonShift;
	
	FocusDownAnimation (RateAppView owner, int from, int shift, int buttonFromTopMargin, int buttonShift)
	{
		super();
		
		this.owner = owner;
		this.fromTopMargin = from;
		this.descriptionShift = shift;
		this.buttonFromTopMargin = buttonFromTopMargin;
		this.buttonShift = buttonShift;
	}
	
	@Override
	protected void applyTransformation (float interpolatedTime, Transformation t)
	{
		// The owner passes a negative shift to move downwards. For example, from 55 with shift
		// -45, the margin is 55 at time 0, 77 at 0.5 (77.5 truncated by the cast) and 100 at 1.
		int value = (int) (fromTopMargin - (float) descriptionShift * interpolatedTime);
		ViewGroup.MarginLayoutParams descriptionLayoutP = (ViewGroup.MarginLayoutParams) owner.descriptionEdit.getLayoutParams();
		descriptionLayoutP.topMargin = value;
		owner.ratingBar.requestLayout();
		
		value = (int) (buttonFromTopMargin - (float) buttonShift * interpolatedTime);
		ViewGroup.MarginLayoutParams rateLayoutP = (ViewGroup.MarginLayoutParams) owner.rateButton.getLayoutParams();
		rateLayoutP.topMargin = value;
		owner.rateButton.requestLayout();
	}
}
