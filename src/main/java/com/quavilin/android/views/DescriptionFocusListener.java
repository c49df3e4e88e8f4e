/*
 * Relays focus changes of the description field to the owning view, which runs its focus-up or
 * focus-down animation.
 */
package com.quavilin.android.views;

import android.view.View;

class DescriptionFocusListener implements View.OnFocusChangeListener
{
	final RateAppView owner;
	
	DescriptionFocusListener (RateAppView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus == true)
		{
			owner.onDescriptionFocused();
		}
		else
		{
			owner.onDescriptionBlurred();
		}
	}
}
