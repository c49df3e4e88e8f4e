/*
 * Jumps the pheedback list to a position past the adapter's last row; it does nothing until both
 * the list and the adapter exist.
 */
package com.quavilin.android.fragments;

class ScrollToEndRunnable implements Runnable {

    final PheedbackFragment fragment;

    ScrollToEndRunnable(PheedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.pheedbackList != null && fragment.adapter != null) {
            fragment.pheedbackList.setSelectionFromTop(fragment.adapter.getCount() + 1, 0);
        }
    }
}
