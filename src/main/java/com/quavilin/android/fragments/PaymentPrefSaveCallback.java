/*
 * Handles the response to saving only the payment preference: on success it hides the spinner and
 * broadcasts the saved message, and an unsuccessful server response shows the error toast.
 * Handlers skip all work once the fragment is destroyed.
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
 * Callback handler for payment preference save action
 */
class PaymentPrefSaveCallback extends DefaultResponseListener {
	final BankDetailsFragment owner;

	PaymentPrefSaveCallback(BankDetailsFragment owner, Context context) {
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
			owner.showProgress(View.GONE, 0);
			if (response.isSuccess()) {
				DialogUtils.broadcastAlert(
						owner.getActivity(),
						owner.getString(R.string.payment_pref_saved));				
			} else {
				owner.showError(true);
			}
		}
	}

	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object error) {
		if (!owner.destroyed) {
			// Unlike the other callbacks here, a failure is also passed to the base listener
			// before the spinner is stopped, without a toast.
			super.onFailure(request, response, error);
			owner.showError(false);			
		}
	}

}
