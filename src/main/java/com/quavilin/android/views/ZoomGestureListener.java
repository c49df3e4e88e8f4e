/*
 * Gesture callbacks for a ZoomablePictureView. A double tap, unless an animation is already
 * running, sets the owner's pivot, target scale and ratio, then posts its scaleRunnable. A
 * confirmed single tap is passed to the owner's tapListener.
 */
package com.quavilin.android.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomablePictureView owner;
    ZoomGestureListener(ZoomablePictureView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if(!owner.animating) {
            owner.scaleStep = 1;
            owner.animating = true;

            owner.pivotX = event.getX();
            owner.pivotY = event.getY();

            // toggle between max and min zoom
            if(Math.abs(owner.scale - owner.maxScale) > .1)
                owner.targetScale = owner.maxScale;
            else
                owner.targetScale = owner.minScale;
            owner.scaleRatio = owner.targetScale / owner.scale;

            // Removing pending callbacks first keeps only one scale loop queued on the handler.
            owner.handler.removeCallbacks(owner.scaleRunnable);
            owner.handler.post(owner.scaleRunnable);
        }
        return true;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false makes the detector report the down as unhandled, so the owner's own
        // touch handling still saves the matrix and starts a pan.
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return super.onFling(event1, event2, velocityX, velocityY);
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);
        if (owner.tapListener != null) 
            owner.tapListener.onSingleTap();
        return true;
    }
}
