/*
 * A click on the overlay removes this listener, so later overlay clicks trigger nothing, and then
 * simulates a click on the close area.
 */
package com.quavilin.android.views;

import android.view.View;
import android.widget.FrameLayout;

class OverlayClickListener implements View.OnClickListener
{
	final RateAppView owner;
	final FrameLayout overlay;
	
	OverlayClickListener (RateAppView owner, FrameLayout overlay)
	{
		this.owner = owner;
		this.overlay = overlay;
	}
	
	@Override
	public void onClick (View v)
	{
		overlay.setOnClickListener(null);
		owner.closeLayout.performClick();
	}
}
