/*
 * Turns a horizontal fling on the photo gallery into a click on the previous or next arrow, one
 * step per fling.
 */
package com.quavilin.android.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryFlingListener extends GestureDetector.SimpleOnGestureListener {
	final CreateNewQuavilinActivity activity;

	GalleryFlingListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	// A horizontal swipe of more than 20px moves to the previous or next photo.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// keyboardShown is set before each simulated click, so further flings are ignored until
		// other code clears it.
		if (!activity.keyboardShown) {
			// A finger moving right, say from x=100 to x=150, goes back; moving left by over 20px
			// goes forward.
			if (e2.getX() - e1.getX() > 20.0F) {
				if (activity.prevArrow.isEnabled()) {
					activity.keyboardShown = true;
					activity.prevArrow.performClick();
				}
			} else if (e1.getX() - e2.getX() > 20.0F) {
				if (activity.nextArrow.isEnabled()) {
					activity.keyboardShown = true;
					activity.nextArrow.performClick();
				}
			}
		}

		return true;
	}
}
