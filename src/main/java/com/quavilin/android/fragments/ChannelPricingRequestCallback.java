/*
 * Handles the reply to the channel price save, reaching the fragment through two parent links.
 * Every handler does nothing once the fragment's destroyed flag is set. A successful reply
 * announces the new price and hands a bundle of extras to broadcastAddFragment. A server error, a
 * missing network or a failure hides the spinner instead.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.os.Bundle;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;

class ChannelPricingRequestCallback extends DefaultResponseListener {
    final ChannelPricingConfirmListener parent;

    ChannelPricingRequestCallback(ChannelPricingConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onNoNetwork() {
        // When the fragment is destroyed, even the base class no-network handling is skipped.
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
                // The fixed values 6 and 3 go with the current plan and follower flag. This path
                // leaves the spinner showing.
                extras.putInt("com.quavilin.android.FUNCTION", 6);
                extras.putBoolean("com.quavilin.android.EXTRA_LOAD_INITIAL_FROM_SERVER", false);
                extras.putInt("com.quavilin.android.EXTRA_PLAN", parent.parent.fragment.plan);
                extras.putInt("com.quavilin.android.EXTRA_STATUS", 3);
                extras.putBoolean("com.quavilin.android.EXTRA_HAS_FOLLOWERS", parent.parent.fragment.hasFollowers);
                // The toast appends the plan as a dollar amount ending in .99, so plan 4 reads "
                // $4.99".
                DialogUtils.broadcastAlert(parent.parent.fragment.getActivity(),
                        parent.parent.fragment.getString(R.string.toast_channel_price_update)
                                + " $" + parent.parent.fragment.plan + ".99");
                parent.parent.fragment.broadcastAddFragment(extras);
            } else {
                DialogUtils.broadcastTimedAlert(getContext(),
                        parent.parent.fragment.getString(R.string.general_server_error_toast), 1L);
                parent.parent.fragment.setSpinnerVisible(false, 0);
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object errorObject) {
        // Failure only hides the spinner. No message is shown here, and the base onFailure is not
        // called.
        if (!parent.parent.fragment.destroyed) {
            parent.parent.fragment.setSpinnerVisible(false, 0);
        }
    }
}
