/*
 * When the rating slide animation ends, this switches the rate button to submit mode. The label
 * becomes the submit string, the tag becomes the value RateClickListener checks, and the button is
 * enabled again.
 */
package com.quavilin.android.views;

import android.view.animation.Animation;

import com.quavilin.android.R;

class SubmitModeListener implements Animation.AnimationListener
{
	final RateAppView owner;
	
	SubmitModeListener (RateAppView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd (Animation animation)
	{
		owner.rateButton.setText(owner.context.getString(R.string.rate_btn_submit));
		owner.rateButton.setTag("TAG_SUBMIT_MODE");
		owner.rateButton.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat (Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart (Animation animation)
	{
		
	}
}
