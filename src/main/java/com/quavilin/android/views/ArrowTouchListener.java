/*
 * Records the event time of each press on the item, and on release or cancel calls its addFragment
 * when the press lasted over 7000 ms; it never consumes the touch.
 */
package com.quavilin.android.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects long presses on an {@link ArrowListItem}.
 */
class ArrowTouchListener implements View.OnTouchListener {
    final ArrowListItem item;

    ArrowTouchListener(ArrowListItem item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            item.timestamp = event.getEventTime();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            long millis = event.getEventTime() - item.timestamp;
            if (millis > 7000L) {
                item.addFragment();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click and other touch
        // handling still run.
        return false;
    }
}
