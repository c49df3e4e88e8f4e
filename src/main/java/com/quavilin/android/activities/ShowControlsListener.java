package com.quavilin.android.activities;

import android.view.View;

/**
 * Listener for making controls visible at the beginning of the show animation.
 */
class ShowControlsListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final FullScreenVideoPreviewActivity activity;


    ShowControlsListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // The bar must be visible before the show animation runs, or the animation would play on a
        // GONE view.
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

}
