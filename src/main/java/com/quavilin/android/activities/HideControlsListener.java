package com.quavilin.android.activities;

import android.view.View;

/**
 * Listener for making controls disappeared at the end of the hide animation.
 */
class HideControlsListener extends com.b.a.c {

    final FullScreenVideoPreviewActivity activity;


    HideControlsListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void b(com.b.a.a_2 animation) {
        // GONE, not INVISIBLE, so the bar takes no layout space or touches once hidden.
        activity.bottomBar.setVisibility(View.GONE);
    }

}
