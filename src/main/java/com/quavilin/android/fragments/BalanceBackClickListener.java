/*
 * Handles the balance navigation bar's back button by calling onBackPressed on the owning
 * BalanceFragment's activity.
 */
package com.quavilin.android.fragments;

import android.view.View;

class BalanceBackClickListener implements View.OnClickListener {
final BalanceFragment owner;

BalanceBackClickListener(BalanceFragment owner) {
this.owner = owner;
}

@Override
public void onClick(View v) {
owner.getActivity().onBackPressed();
}
}
