/*
 * Listens to the focus-down animation. At its start, it shows the logo and rating bar again and
 * restores the container to 435 dp high at the centred top margin saved in onSizeChanged. At its
 * end, it clears currentAnimation so there is nothing left to cancel.
 */
package com.quavilin.android.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.quavilin.android.R;

class FocusDownEndListener implements Animation.AnimationListener
{
	final RateAppView owner;
	final FrameLayout.LayoutParams params;
	
	FocusDownEndListener (RateAppView owner, FrameLayout.LayoutParams params)
	{
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public void onAnimationEnd (Animation animation)
	{
		owner.currentAnimation = null;
	}

	@Override
	public void onAnimationRepeat (Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart (Animation animation)
	{
		owner.findViewById(R.id.ivLogo).setVisibility(View.VISIBLE);
		owner.ratingBar.setVisibility(View.VISIBLE);
		params.height = com.quavilin.android.lib.utils.UiUtils.dpToPx(owner.getContext(), 435);
		params.topMargin = owner.savedTopMargin;
	}
}
