package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Listener for the payment method frame, asks the activity to add a fragment.
 */
class AddPaymentClickListener implements View.OnClickListener {
final BalanceFragment owner;

AddPaymentClickListener(BalanceFragment owner) {
this.owner = owner;
}

@Override
public void onClick(View v) {

// Broadcast for the activity to add a fragment. The receiver interprets the FUNCTION value; this
// listener only sends it.
Bundle args = new Bundle();
args.putInt("com.quavilin.android.FUNCTION",
8);
Intent intent = new Intent("ACTION_ADD_FRAGMENT");
intent.putExtras(args);
owner.getActivity().sendBroadcast(intent);
}
}
