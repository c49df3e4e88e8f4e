/*
 * Touch handler that hides the timeline popup on any touch while still letting the touched view
 * handle the event.
 */
package com.quavilin.android.activities;

import android.view.MotionEvent;
import android.view.View;

class HideControlsTouchListener implements View.OnTouchListener {
	final BuildYourTimeLineActivity activity;

	HideControlsTouchListener(BuildYourTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.timelinePopup.setVisibility(View.GONE);
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
