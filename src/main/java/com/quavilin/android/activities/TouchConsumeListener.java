/*
 * Touch handler that consumes every touch, so the view it is attached to handles none of them.
 */
package com.quavilin.android.activities;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
	final HPActivity activity;

	TouchConsumeListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
