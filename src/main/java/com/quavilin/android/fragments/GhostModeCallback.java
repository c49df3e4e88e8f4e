/*
 * Response handler for the ghost mode request: it shows a confirmation alert only when ghost mode
 * was switched on and the server reports success.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;

class GhostModeCallback extends DefaultResponseListener {
    private final boolean ghostEnabled;
    private final GhostModeCheckListener owner;

    GhostModeCallback(GhostModeCheckListener listener, Context context, boolean ge) {
        super(context);
        owner = listener;
        ghostEnabled = ge;
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {

        // The response can arrive after the fragment is destroyed; this check prevents any alert
        // in that case.
        if (owner.profileFragment.destroyed)
            return;

        // Turning ghost mode off, or a response that is not a success, shows nothing here.
        if (ghostEnabled && response.isSuccess()) {
            DialogUtils.broadcastAlert(owner.profileFragment.activity, owner.profileFragment.getString(R.string.ghost_confirmation_toast));
        }
    }

}
