/*
 * Toggles the video controls on a confirmed single tap, but only when the video state's mode is
 * not Play. It animates the controls in or out and flips navigationHidden to match.
 */
package com.quavilin.android.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavilin.android.models.AudioAction;

/**
 * Gesture listener that toggles the display of controls on single tap.
 */
class SingleTapToggleListener extends GestureDetector.SimpleOnGestureListener {

    final FullScreenVideoPreviewActivity activity;


    SingleTapToggleListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // In Play mode the tap is not handled here.
        if (activity.videoState.getMode() != AudioAction.Play) {
            if (activity.navigationHidden) {
                // The flag is flipped after the animation starts, so it tracks the state the
                // controls are moving toward.
                activity.animateControls(true, true);
                activity.navigationHidden = false;
            } else {
                activity.animateControls(false, true);
                activity.navigationHidden = true;
            }
            return true;
        }
        // Returning false leaves the tap unconsumed.
        return false;
    }

}
