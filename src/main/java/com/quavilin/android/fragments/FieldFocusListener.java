package com.quavilin.android.fragments;

import android.os.Handler;
import android.view.View;

class FieldFocusListener implements View.OnFocusChangeListener {
final BankDetailsFragment owner;

FieldFocusListener(BankDetailsFragment owner) {
this.owner = owner;
}

@Override
public void onFocusChange(View v, boolean hasFocus) {
// Change the tab bar visibility after a short delay
new Handler().postDelayed(new FocusDelayRunnable(this, hasFocus), 70);
}
}
