/*
 * Delayed back navigation: when run, it asks the activity that hosts the listener's profile
 * fragment to handle a back press.
 */
package com.quavilin.android.fragments;

class BackPressedRunnable implements Runnable {
    private final EditProfileBackClickListener clickListener;

    BackPressedRunnable(EditProfileBackClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void run() {
        clickListener.profileFragment.getActivity().onBackPressed();
    }
}
