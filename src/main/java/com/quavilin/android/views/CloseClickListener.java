/*
 * Forwards a click on the close text to the owning view's close callback, if one is set.
 */
package com.quavilin.android.views;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final RateAppView owner;
	
	CloseClickListener (RateAppView owner)
	{
		this.owner = owner;
	}							

	@Override
	public void onClick (View v)
	{
		if (owner.closeListener != null)
		{
			owner.closeListener.onAction();
		}
	}
}
