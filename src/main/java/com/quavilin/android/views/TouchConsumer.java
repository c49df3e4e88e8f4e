package com.quavilin.android.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the RateAppView itself.
 */
class TouchConsumer implements View.OnTouchListener
{
	final RateAppView owner;
	
	TouchConsumer (RateAppView owner)
	{
		this.owner = owner;
	}
	
	// Consumes every touch so it does not reach the views below.
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return true;
	}						
}
