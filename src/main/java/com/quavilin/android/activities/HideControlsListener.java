package com.quavilin.android.activities;

import android.view.View;

/**
 * Listener for making controls disappeared at the end of the hide animation.
 */
class HideControlsListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final FullScreenVideoPreviewActivity activity;


    HideControlsListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // GONE, not INVISIBLE, so the bar takes no layout space or touches once hidden.
        activity.bottomBar.setVisibility(View.GONE);
    }

}
