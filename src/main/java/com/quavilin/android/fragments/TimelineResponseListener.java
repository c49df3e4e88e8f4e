/*
 * Success handler for hashtag timeline requests. It stops the loading indicators on every
 * response, then passes a successful result that contains pheeds to loadQuavilinDetails, with the
 * refresh flag captured when the request was made.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

class TimelineResponseListener implements Response.Listener<Map> {
    private final HashtagTimelineFragment fragment;
    private final boolean refresh;

    TimelineResponseListener(HashtagTimelineFragment f, boolean refresh) {
        this.fragment = f;
        this.refresh = refresh;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResponse(Map object) {
        fragment.waitingHeaderImage.setVisibility(android.view.View.GONE);
        fragment.loadingAnimation.stop();
        fragment.headerView.hideSpinner();
        // A success response without a pheeds entry stops the indicators but loads nothing.
        if (ApiErrors.isSuccessResponse(object)) {

            if (object.get("pheeds") != null) {

                fragment.loadQuavilinDetails(object, refresh);
            }

        }
        else {
            // isLoading is cleared here only for a response that is not a success.
            fragment.isLoading = false;
        }
    }
}
