/*
 * At the start of the focus-up animation, it shrinks the rate container to the description and
 * button heights plus 170 pixels and sets a 20 dp top margin. At the end, it clears
 * currentAnimation and sets the logo and rating bar to GONE, so they take no layout space.
 */
package com.quavilin.android.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.quavilin.android.R;

class FocusUpEndListener implements Animation.AnimationListener
{
	final RateAppView owner;
	final FrameLayout.LayoutParams params;
	
	FocusUpEndListener (RateAppView owner, FrameLayout.LayoutParams params)
	{
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public void onAnimationEnd (Animation animation)
	{
		owner.currentAnimation = null;
		owner.findViewById(R.id.ivLogo).setVisibility(View.GONE);
		owner.findViewById(R.id.ratingBar).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat (Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart (Animation animation)
	{
		params.height = owner.descriptionEdit.getHeight() + owner.rateButton.getHeight() + 170;
		params.topMargin = com.quavilin.android.lib.utils.UiUtils.dpToPx(owner.getContext(), 20);
	}
}
