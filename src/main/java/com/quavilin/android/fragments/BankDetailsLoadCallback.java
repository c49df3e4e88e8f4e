/*
 * Handles the response to the payment info load for BankDetailsFragment: a successful response
 * goes to onBankDetailsLoaded, while a server error, a failure or no network stops the spinner
 * through showError, with a toast only for the server error. None of the handlers does anything
 * once the fragment is destroyed.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

/**
 * Callback handler for retrieving bank info
 */
class BankDetailsLoadCallback extends DefaultResponseListener {
	final BankDetailsFragment owner;

	BankDetailsLoadCallback(BankDetailsFragment owner, Context context) {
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
			if (response.isSuccess()) {
				owner.onBankDetailsLoaded(response);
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
