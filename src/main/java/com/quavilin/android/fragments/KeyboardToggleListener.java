/*
 * Records keyboard visibility in BankDetailsFragment, which the back button reads; when the
 * keyboard hides it also shows the tab bar and refocuses the root frame.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.listeners.TwoActionListener;

/**
* Listener for keyboard toggle
*/
class KeyboardToggleListener implements TwoActionListener {
final BankDetailsFragment owner;

KeyboardToggleListener(BankDetailsFragment owner) {
this.owner = owner;
}

@Override
public void onFirst() {
// Keyboard visible
owner.keyboardVisible = true;
}
@Override
public void onSecond() {
// Keyboard hidden
owner.keyboardVisible = false;
owner.setTabVisibility(View.VISIBLE);
owner.requestFirstFocus();
}
}
