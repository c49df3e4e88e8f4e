package com.quavilin.android.fragments;

import android.view.View;

/**
 * Listener for right action button in nav bar
 */
class SaveClickListener implements View.OnClickListener {
final BankDetailsFragment owner;

SaveClickListener(BankDetailsFragment owner) {
this.owner = owner;
}

@Override
public void onClick(View v) {
// Right nav-bar action. onSaveClicked picks the update or create request from editMode.
owner.onSaveClicked();
}
}
