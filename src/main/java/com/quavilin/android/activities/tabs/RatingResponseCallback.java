/*
 * After a successful feedback save, disables the rate button and dismisses the rate dialog unless
 * the tabs manager has been destroyed meanwhile; other outcomes are left to
 * DefaultResponseListener.
 */
package com.quavilin.android.activities.tabs;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class RatingResponseCallback extends DefaultResponseListener {

	private final RatingDialogListener listener;

	RatingResponseCallback(RatingDialogListener listener, Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if (!listener.tabsManager.destroyed) {
			listener.tabsManager.rateDialogView.findViewById(R.id.btnRate).setEnabled(false);
			listener.tabsManager.rateDialogView.dismiss();
		}
	}

}
