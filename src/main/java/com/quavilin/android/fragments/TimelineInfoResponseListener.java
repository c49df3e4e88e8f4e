/*
 * Handles the quavilin info reply for TimelineFragment: a successful reply with pages and a
 * "pheeds" entry is passed to loadQuavilinDetails and logged as a screen view, while an empty
 * result resets the list.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.AnalyticsTracker;

import java.util.Map;

class TimelineInfoResponseListener implements Response.Listener<Map> {

    final TimelineFragment fragment;
    final boolean append;

    TimelineInfoResponseListener(TimelineFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onResponse(@SuppressWarnings("rawtypes") Map response) {
        if (ApiErrors.isSuccessResponse(response)) {
            // total_pages must be present in a successful reply; 0 pages is treated as nothing to
            // show, so the fragment leaves through resetList.
            int totalPages = Integer.parseInt(response.get("total_pages").toString());
            if (totalPages == 0) {
                fragment.resetList();
            } else {
                if (response.get("pheeds") != null) {
                    fragment.loadQuavilinDetails(response, append);
                    AnalyticsTracker.trackScreen("/p/" + fragment.quavilinId);
                }
            }
        } else {
            fragment.isLoading = false;
            // A failed reply carrying code 204 is handled the same way as zero pages.
            if (response != null && ApiErrors.matchesCode(response, Integer.valueOf(204))) {
                fragment.resetList();
            }
        }
        // The loading indicators are cleared on every path, whether the reply succeeded or not.
        fragment.waitingHeaderImage.setVisibility(View.GONE);
        fragment.loadingAnimation.stop();
        fragment.headerView.hideSpinner();
    }
}
