/*
 * Delayed task that triggers the hosting activity's back press; PheedbackFragment.onLoadEnd posts
 * it 150 ms ahead while a scroll is pending.
 */
package com.quavilin.android.fragments;

class PheedbackBackPressRunnable implements Runnable {

    final PheedbackFragment fragment;

    PheedbackBackPressRunnable(PheedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().onBackPressed();
    }
}
