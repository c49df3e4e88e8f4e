package com.quavilin.android.fragments;

class BackPressRunnable2 implements Runnable {

    final PheedbackFragment fragment;

    BackPressRunnable2(PheedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs 150 ms after onLoadEnd and needs the fragment still attached.
        fragment.getActivity().onBackPressed();
    }
}
