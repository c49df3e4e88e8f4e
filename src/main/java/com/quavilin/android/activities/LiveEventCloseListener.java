package com.quavilin.android.activities;

import android.content.DialogInterface;

/**
 * Dialog interface listener for handling a close button click for a Live event that has ended.
 */
class LiveEventCloseListener implements android.content.DialogInterface.OnClickListener {

    final LiveStatusResponseListener outer;


    LiveEventCloseListener(LiveStatusResponseListener owner) {
        this.outer = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same 500 ms delay as the cancelled path.
        outer.parent.activity.postDelayedHide(500L);
    }

}
