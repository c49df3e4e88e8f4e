package com.quavilin.android.fragments;

import android.view.View;

/**
 * Hides the tab bar after a field gained focus
 */
class FocusDelayRunnable implements Runnable {
final FieldFocusListener listener;
final boolean focused;

FocusDelayRunnable(FieldFocusListener listener, boolean focused) {
this.listener = listener;
this.focused = focused;
}

@Override
public void run() {
// Hide the tab bar while a field is focused
if (focused) {
// Only hides the tab bar. It is shown again by KeyboardToggleListener when the keyboard closes.
listener.owner.setTabVisibility(View.GONE);
}
}
}
