/*
 * Passes touches to the gesture detector and consumes them only on the photo tab when at least one
 * photo exists. Otherwise it returns false, so the touch goes on to other handlers.
 */
package com.quavilin.android.activities;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
	final CreateNewQuavilinActivity activity;

	GalleryTouchListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean itemUsed = true;

		if ((activity.currentTab == activity.photoTab) && (activity.photoPaths.size() >= 1)) {
			activity.gestureDetector.onTouchEvent(event);
		} else {
			itemUsed = false;
		}

		return itemUsed;
	}
}
