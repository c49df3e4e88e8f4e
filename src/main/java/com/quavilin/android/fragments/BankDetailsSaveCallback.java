/*
 * Handles the response to saving bank details: on success it hides the save spinner and broadcasts
 * the saved message, otherwise it calls showError, with a toast only when the server answers
 * unsuccessfully. Nothing runs once the fragment's destroyed flag is set.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;

/**
* Callback handler for bank info save action
*/
class BankDetailsSaveCallback extends DefaultResponseListener {
final BankDetailsFragment owner;

BankDetailsSaveCallback(BankDetailsFragment owner, Context context) {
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
// The spinner is hidden before the result is checked, so showError below only adds the toast.
owner.showProgress(View.GONE, 0);
if (response.isSuccess()) {
DialogUtils.broadcastAlert(owner.getActivity(),
owner.getString(R.string.payment_pref_saved));
} else {
owner.showError(true);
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
