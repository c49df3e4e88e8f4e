/*
 * Performs the delayed back press posted by BackButtonClickListener once the keyboard was hidden.
 */
package com.quavilin.android.fragments;

class BackPressRunnable implements Runnable {
final BackButtonClickListener listener;

BackPressRunnable(BackButtonClickListener listener) {
this.listener = listener;
}

@Override
public void run() {
listener.owner.getActivity().onBackPressed();
}
}
