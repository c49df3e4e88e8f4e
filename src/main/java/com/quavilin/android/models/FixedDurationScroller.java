/*
 * A Scroller whose scrolls always run for the same time: both startScroll overloads pass the fixed
 * duration field, so any duration the caller gives is discarded.
 */
package com.quavilin.android.models;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * Duration in milliseconds, as Scroller expects. There is no setter, so every scroll takes 300
     * ms.
     */
    private int duration = 300;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void     startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void     startScroll(int startX, int startY, int dx, int dy, int ignore) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
