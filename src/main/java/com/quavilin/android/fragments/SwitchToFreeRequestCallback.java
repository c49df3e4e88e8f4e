/*
 * Handles the reply to the switch-to-free save, reaching the fragment through two parent links and
 * doing nothing once it is destroyed. A successful reply stores the returned permission level and
 * plan 0 in AppConfig, shows the switched-back toast and hands a bundle of extras to
 * broadcastAddFragment. An unsuccessful reply, a missing network or a failure hides the spinner,
 * and only the unsuccessful reply also gets a server error toast.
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

class SwitchToFreeRequestCallback extends DefaultResponseListener {
    final SwitchToFreeConfirmListener parent;

    SwitchToFreeRequestCallback(SwitchToFreeConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onNoNetwork() {
        // When the fragment is destroyed, even super.onNoNetwork is skipped.
        if (!parent.parent.fragment.destroyed) {
            super.onNoNetwork();
            parent.parent.fragment.setSpinnerVisible(false, 0);
        }
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        if (!parent.parent.fragment.destroyed) {
            if (response.isSuccess()) {
                Object permValue = response.get("perm_level");
                // perm_level is read through its string form, so 2 or "2" both give 2. A missing
                // value gives 1, and a non-numeric one throws NumberFormatException.
                int perm = permValue == null ? 1 : Integer.valueOf(String.valueOf(permValue));
                // AppConfig is written only on success, so an error leaves the stored plan and
                // level unchanged.
                AppConfig.getInstance().setPermLevel(parent.parent.fragment.activity, perm);
                AppConfig.getInstance().setPlan(parent.parent.fragment.activity, 0);

                Bundle extras = new Bundle();
                // The bundle fixes both plan and status at 0 instead of reading the fragment's
                // plan.
                extras.putInt("com.quavilin.android.FUNCTION", 6);
                extras.putBoolean("com.quavilin.android.EXTRA_LOAD_INITIAL_FROM_SERVER", false);
                extras.putInt("com.quavilin.android.EXTRA_PLAN", 0);
                extras.putInt("com.quavilin.android.EXTRA_STATUS", 0);
                extras.putBoolean("com.quavilin.android.EXTRA_HAS_FOLLOWERS", parent.parent.fragment.hasFollowers);
                DialogUtils.broadcastAlert(parent.parent.fragment.getActivity(), parent.parent.fragment.getString(R.string.toast_set_back_to_free));
                parent.parent.fragment.broadcastAddFragment(extras);
            } else {
                DialogUtils.broadcastTimedAlert(getContext(), parent.parent.fragment.getString(R.string.general_server_error_toast), 1L);
                parent.parent.fragment.setSpinnerVisible(false, 0);
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object errorObject) {
        if (!parent.parent.fragment.destroyed) {
            parent.parent.fragment.setSpinnerVisible(false, 0);
        }
    }

}
