/*
 * Handles the reply to the switch-to-premium save, reaching the fragment through two parent links
 * and ignoring every callback once the fragment is destroyed. Success broadcasts the request-sent
 * notification and hands a bundle of extras to broadcastAddFragment. An unsuccessful reply, a
 * missing network or a failure hides the spinner, and only the unsuccessful reply also shows a
 * server error toast.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.os.Bundle;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;

class SwitchToPremiumRequestCallback extends DefaultResponseListener {
    final SwitchToPremiumConfirmListener parent;

    SwitchToPremiumRequestCallback(SwitchToPremiumConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onNoNetwork() {
        if (!parent.parent.fragment.destroyed) {
            super.onNoNetwork();
            parent.parent.fragment.setSpinnerVisible(false, 0);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        if (!parent.parent.fragment.destroyed) {
            if (response.isSuccess()) {
                Bundle extras = new Bundle();
                // Status is fixed at 1, while the plan is the fragment's current one. This path
                // leaves the spinner showing.
                extras.putInt("com.quavilin.android.FUNCTION", 6);
                extras.putBoolean("com.quavilin.android.EXTRA_LOAD_INITIAL_FROM_SERVER", false);
                extras.putInt("com.quavilin.android.EXTRA_PLAN", parent.parent.fragment.plan);
                extras.putInt("com.quavilin.android.EXTRA_STATUS", 1);
                extras.putBoolean("com.quavilin.android.EXTRA_HAS_FOLLOWERS", parent.parent.fragment.hasFollowers);
                DialogUtils.broadcastAlert(parent.parent.fragment.getActivity(),
                        parent.parent.fragment.getString(R.string.premium_request_sent_notification));
                parent.parent.fragment.broadcastAddFragment(extras);
                // The permission level is set to 3 only when stayTuned is on, and only after the
                // broadcast. Otherwise the stored level stays as it was.
                if (parent.parent.fragment.stayTuned) {
                    AppConfig.getInstance().setPermLevel(parent.parent.fragment.activity, 3);
                }
            } else {
                DialogUtils.broadcastTimedAlert(getContext(),
                        parent.parent.fragment.getString(R.string.general_server_error_toast), 1L);
                parent.parent.fragment.setSpinnerVisible(false, 0);
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object errorObject) {
        // Failure only hides the spinner. The base onFailure is not called, so no error message
        // comes from this handler.
        if (!parent.parent.fragment.destroyed) {
            parent.parent.fragment.setSpinnerVisible(false, 0);
        }
    }
}
