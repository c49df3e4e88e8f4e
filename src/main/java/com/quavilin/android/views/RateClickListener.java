/*
 * Handles the rate button in two modes chosen by its tag. With no tag, it reports the rating
 * through onPageScrolled. In submit mode, it hides the keyboard and reports through
 * onPageSelected. Any other tag does nothing.
 */
package com.quavilin.android.views;

import android.view.View;

class RateClickListener implements View.OnClickListener
{
	final RateAppView owner;
	
	RateClickListener (RateAppView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick (View v)
	{
		if (owner.rateListener == null)
		{
			return;
		}
		
		// The rating is truncated, so 3.5 stars becomes 3.
		int selectedStars = Float.valueOf(owner.ratingBar.getRating()).intValue();
		
		Object buttonTag = owner.rateButton.getTag();
		if (buttonTag == null)
		{
			owner.rateListener.onPageScrolled(selectedStars);
		}
		else if (buttonTag.toString().equals("TAG_SUBMIT_MODE"))
		{
			owner.hideKeyboard(owner.descriptionEdit);
			owner.rateListener.onPageSelected(selectedStars);
		}
	}
}
