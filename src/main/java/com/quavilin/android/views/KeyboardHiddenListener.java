/*
 * Treats the keyboard being hidden from the description field as losing focus and runs the owner's
 * blur handling.
 */
package com.quavilin.android.views;

import com.quavilin.android.listeners.SimpleCallback;

class KeyboardHiddenListener implements SimpleCallback
{
	final RateAppView owner;
	
	KeyboardHiddenListener (RateAppView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDone ()
	{
		owner.onDescriptionBlurred();
	}
}
