/*
 * Handles the server reply to a premium request sent by the resubmit listener, doing nothing if
 * the fragment is already destroyed. A successful reply posts a notification and asks the
 * activity, by broadcast, to add a new monetize screen in pending status. A reply that reports
 * failure, a request failure or no network removes the saving spinner so the screen can be used
 * again.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.os.Bundle;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;

class PremiumRequestCallback extends DefaultResponseListener {

	private final SaveRequestClickListener saveListener;

	/**
	 * Constructs the callback.
	 */
	PremiumRequestCallback(SaveRequestClickListener saveRequestListener, Context context) {
		super(context);
		this.saveListener = saveRequestListener;
	}

	/**
	 * If there is no network, let the default handling run and hide the spinner.
	 */
	@Override
	public void onNoNetwork() {
		if (!this.saveListener.fragment.destroyed) {
			super.onNoNetwork();
			this.saveListener.fragment.setSpinnerVisible(false, 0);
		}
	}

	/**
	 * On a successful response, shows the pending request screen. Otherwise shows
	 * a general server error and hides the spinner.
	 */
	@Override
	public void onSuccess(ApiRequest request, ApiResponse data) {
		if (!this.saveListener.fragment.destroyed) {
			if (data.isSuccess()) {
				// These arguments make the new screen restore from the bundle instead of the
				// server. Status 1 selects its pending branch.
				Bundle args = new Bundle();
				args.putInt("com.quavilin.android.FUNCTION", 6);
				args.putBoolean("com.quavilin.android.EXTRA_LOAD_INITIAL_FROM_SERVER", false);
				args.putInt("com.quavilin.android.EXTRA_PLAN", this.saveListener.fragment.plan);
				args.putInt("com.quavilin.android.EXTRA_DAYS_OF_FREE_ACCESS", this.saveListener.fragment.freeAccessDays);
				args.putInt("com.quavilin.android.EXTRA_STATUS", 1);
				DialogUtils.broadcastAlert(this.saveListener.fragment.getActivity(), this.saveListener.fragment.getString(R.string.premium_request_sent_notification));
				// The spinner is left showing here, because this fragment is replaced.
				this.saveListener.fragment.broadcastAddFragment(args);
			} else {
				// The reply arrived but did not report success, so a timed server error toast is
				// shown.
				DialogUtils.broadcastTimedAlert(getContext(), this.saveListener.fragment.getString(R.string.general_server_error_toast), 1L);
				this.saveListener.fragment.setSpinnerVisible(false, 0);
			}
		}
	}

	@Override
	public void onFailure(ApiRequest request, ApiResponse data, Object error) {
		if (!this.saveListener.fragment.destroyed) {
			this.saveListener.fragment.setSpinnerVisible(false, 0);
		}
	}
}
