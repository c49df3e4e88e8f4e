/*
 * Animation that sets a view's layout height on every frame and then requests a new layout.
 */
package com.quavilin.android.lib.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
    final boolean expanding;
    final int startHeight;
    final int endHeight;
    final View target;

    HeightAnimation(boolean p, int s, int e, View t) {
        expanding = p;
        startHeight = s;
        endHeight = e;
        target = t;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Collapsing scales endHeight down to 0: 200 at time 0.25 gives 150.
        int newHeight;
        if (expanding) {
            newHeight = (int) (startHeight * interpolatedTime);
        } else {
            newHeight = (int) (endHeight * (1 - interpolatedTime));
        }

        // When expanding with different heights, endHeight is added and the sum is capped at
        // startHeight: 300 and 100 at time 0.5 give 250, and the height reaches 300 at about 0.67.
        // With equal heights it grows from 0 instead.
        if (expanding && endHeight != startHeight) {
            newHeight += endHeight;
            if (newHeight > startHeight) {
                newHeight = startHeight;
            }

            target.getLayoutParams().height = newHeight;
        } else {
            target.getLayoutParams().height = newHeight;
        }

        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
