/*
 * Handles a click on the close area: when a close callback is set, it hides the soft keyboard
 * first and then calls that callback.
 */
package com.quavilin.android.views;

import android.view.View;

class CloseLayoutClickListener implements View.OnClickListener
{
	final RateAppView owner;
	
	CloseLayoutClickListener (RateAppView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (owner.closeListener != null)
		{
			owner.hideKeyboard(owner.closeLayout);
			owner.closeListener.onAction();
		}
	}
}
