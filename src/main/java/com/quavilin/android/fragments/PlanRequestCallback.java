/*
 * Fills MonetizeFragment from the plan settings reply. A successful response is applied with
 * restoreFromResponse, and then the views are redrawn with reloadViews. An unsuccessful one also
 * shows the general server error toast.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;

/**
 * Loads the current plan settings. A failed response that arrives after the fragment is destroyed
 * touches no views. Otherwise onDataLoaded ends every path except a successful response.
 */
class PlanRequestCallback extends DefaultResponseListener {
    final MonetizeFragment fragment;

    PlanRequestCallback(MonetizeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
        fragment.onDataLoaded();
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        // A null response is treated like an unsuccessful one.
        if (response != null && response.isSuccess()) {
            // Fields are restored before reloadViews so the views show the new values. This branch
            // does not check destroyed.
            fragment.restoreFromResponse(response);
            fragment.reloadViews();
        } else if (!fragment.destroyed) {
            DialogUtils.broadcastTimedAlert(getContext(),
                    fragment.getString(R.string.general_server_error_toast), 1L);
            fragment.onDataLoaded();
        }
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object errorObject) {
        super.onFailure(request, response, errorObject);
        fragment.onDataLoaded();
    }
}
