/*
 * Posted after each shown page. It shows the keyboard only while the focus flag from the arguments
 * is still set, then clears the flag so later pages skip this.
 */
package com.quavilin.android.fragments;

class ReenableFocusRunnable implements Runnable {

    final PheedbackRequestCallback callback;

    ReenableFocusRunnable(PheedbackRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(callback.fragment.requestFocusOnStart) {
            callback.fragment.showKeyboard(true);
            callback.fragment.requestFocusOnStart = false;
        }
    }
}
