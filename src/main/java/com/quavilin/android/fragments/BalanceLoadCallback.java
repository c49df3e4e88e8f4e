/*
 * Receives the result of the balance request for a BalanceFragment and updates its progress
 * indicator, balance label or error display. Each handler first checks the fragment's destroyed
 * flag, so nothing touches views after the fragment is gone.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.UiUtils;

/**
* Callback handler for retrieving balance info
*/
class BalanceLoadCallback extends DefaultResponseListener {
final BalanceFragment owner;

BalanceLoadCallback(BalanceFragment owner, Context context) {
super(context);
this.owner = owner;
}

@Override
public void onNoNetwork() {
if (!owner.destroyed) {
super.onNoNetwork();
owner.showError(false);
}
}

@Override
public void onSuccess(ApiRequest request, ApiResponse response) {
if (!owner.destroyed) {
// The spinner is stopped directly here; parseBalance then writes the balance label and returns
// null on malformed JSON, which this callback ignores.
owner.progressBar.setVisibility(View.INVISIBLE);
if (owner.progressAnimation != null) {
owner.progressAnimation.stop();
}
if (response.isSuccess()) {
owner.parseBalance(response.toString());
} else {// Server error
// A response that arrived but is not marked successful shows the server's error message as an
// alert.
String message = UiUtils
.getErrorMessage(response);
DialogUtils.showAlert(owner.getActivity(), message);
}
}
}

@Override
public void onFailure(ApiRequest request, ApiResponse response, Object error) {
if (!owner.destroyed) {
owner.showError(false);
}

}

}
