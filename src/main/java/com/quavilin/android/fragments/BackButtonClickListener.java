package com.quavilin.android.fragments;

import android.os.Handler;
import android.view.View;

/**
* Listener for back button on nav bar
*/
class BackButtonClickListener implements View.OnClickListener {
final BankDetailsFragment owner;

BackButtonClickListener(BankDetailsFragment owner) {
this.owner = owner;
}

@Override
public void onClick(View v) {
// keyboardVisible is maintained by KeyboardToggleListener. Going back is delayed 70 ms so the
// keyboard is asked to hide first.
if (owner.keyboardVisible) {
// Keyboard is open. Hide it first.
owner.hideKeyboard();
// Go back after a short delay
new Handler().postDelayed(new BackPressRunnable(this), 70);
} else {
owner.getActivity().onBackPressed();
}
}
}
