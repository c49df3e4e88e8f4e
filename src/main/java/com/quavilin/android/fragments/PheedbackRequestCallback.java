/*
 * Response handler shared by every page request of PheedbackFragment. A response with a pheedbacks
 * entry is rendered, and a focus check is posted 200 ms later. Any other successful response goes
 * to handleResponse, while unsuccessful or failed ones show the server error. Each outcome clears
 * fragment.loading so paging can continue, except a success arriving after the fragment is
 * destroyed, which is dropped.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.os.Handler;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AnalyticsTracker;

class PheedbackRequestCallback extends DefaultResponseListener {

    final PheedbackFragment fragment;

    PheedbackRequestCallback(PheedbackFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
        // Unlike a failure, no server error is shown here; only the spinner overlay is removed.
        fragment.hideLoading();
        fragment.loading = false;
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        if(! fragment.destroyed) {
            if (response.isSuccess()) {
                if (response.get("pheedbacks") != null) {
                    fragment.showPheedbacks(response);
                    new Handler().postDelayed(new ReenableFocusRunnable(this), 200);
                    AnalyticsTracker.trackScreen("/p/" + fragment.quavilinId + "/pheedbacks");
                } else {
                    fragment.handleResponse(response);
                }
            } else {
                fragment.showServerError();
            }
            fragment.loading = false;
        }
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object errorResponse) {
        super.onFailure(request, response, errorResponse);
        fragment.showServerError();
        fragment.loading = false;
    }
}
