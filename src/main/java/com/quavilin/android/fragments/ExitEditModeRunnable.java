/*
 * Delayed half of leaving edit mode: when run, it calls broadcastAddFragment on the toggle
 * listener's profile fragment.
 */
package com.quavilin.android.fragments;

class ExitEditModeRunnable implements Runnable {
    private final EditToggleClickListener clickListener;

    ExitEditModeRunnable(EditToggleClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void run() {
        clickListener.profileFragment.broadcastAddFragment();
    }
}
