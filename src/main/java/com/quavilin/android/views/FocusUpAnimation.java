/*
 * Animates the description field and the rate button upward when the description gains focus. Each
 * top margin moves linearly by its own shift as interpolatedTime runs from 0 to 1.
 */
package com.quavilin.android.views;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FocusUpAnimation extends Animation
{
	final RateAppView owner;
	final int fromTopMargin;
	final int descriptionShift;
	final int buttonShift;
	
	FocusUpAnimation (RateAppView owner, int from, int shift, int buttonShift)
	{
		super();
		this.owner = owner;
		this.fromTopMargin = from;
		this.descriptionShift = shift;
		this.buttonShift = buttonShift;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		int value = (int) (fromTopMargin - (float) descriptionShift * interpolatedTime);
		ViewGroup.MarginLayoutParams descriptionLayoutP = (ViewGroup.MarginLayoutParams) owner.descriptionEdit.getLayoutParams();
		descriptionLayoutP.topMargin = value;
		
		// The button starts from the margin the owner saved in rateButtonTopMargin just before
		// starting this animation. The blur path uses that same field so the button ends exactly
		// back at this value.
		value = (int) (owner.rateButtonTopMargin - (float) buttonShift * interpolatedTime);
		ViewGroup.MarginLayoutParams rateLayoutP = (ViewGroup.MarginLayoutParams) owner.rateButton.getLayoutParams();
		rateLayoutP.topMargin = value;
		owner.rateButton.requestLayout();
		
		owner.ratingBar.requestLayout();
	}
}
