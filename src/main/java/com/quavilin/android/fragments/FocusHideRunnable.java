package com.quavilin.android.fragments;

import android.view.View;

/**
 * Delayed half of a focus change. It hides the tab bar only if the field had gained focus.
 */
class FocusHideRunnable implements Runnable {
    private final EditFocusChangeListener listener;
    private final boolean hasFocus;

    FocusHideRunnable(EditFocusChangeListener l, boolean f) {
        this.listener = l;
        this.hasFocus = f;
    }

    @Override
    public void run() {
        // When focus is lost, the tab bar visibility stays as it is.
        if (hasFocus) {
            listener.profileFragment.setTabVisibility(View.GONE);
        }
    }
}
