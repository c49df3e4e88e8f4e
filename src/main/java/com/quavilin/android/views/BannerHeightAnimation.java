/*
 * Animates a view's height for a BannerWebView by stepping linearly from startHeight through
 * heightDelta as the interpolated time runs from 0 to 1. A negative delta shrinks the view.
 */
package com.quavilin.android.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class BannerHeightAnimation extends Animation {

    final BannerWebView owner;
    final int startHeight;
    final int heightDelta;
    final View targetView;

    BannerHeightAnimation(BannerWebView owner, int startHeight, int heightDelta, View targetView) {
        this.owner = owner;
        this.startHeight = startHeight;
        this.heightDelta = heightDelta;
        this.targetView = targetView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // With startHeight 100 and heightDelta -60, time 0.5 gives 100 + (int)(-30) = 70 pixels.
        int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
        targetView.getLayoutParams().height = newHeight;
        targetView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the animation framework that the bounds change on each frame.
        return true;
    }
}
