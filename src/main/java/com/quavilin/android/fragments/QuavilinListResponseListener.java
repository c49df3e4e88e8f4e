/*
 * Receives a timeline response map. It always hides the waiting header, stops its animation and
 * refreshes the header. A successful map that has a "pheeds" entry goes to loadQuavilinDetails
 * with the append flag; any other map only clears isLoading.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.android.volley.Response;
import com.bugsense.trace.BugSenseHandler;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

class QuavilinListResponseListener implements Response.Listener<Map>
{
    final TimelineFragment2 fragment;
    final boolean append;

    QuavilinListResponseListener(TimelineFragment2 fragment, boolean append)
    {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onResponse(Map map)
    {
        BugSenseHandler.leaveBreadcrumb("TF:LP:OR");
        
        fragment.waitingHeaderImage.setVisibility(View.GONE);
        fragment.loadingAnimation.stop();
        
        fragment.refreshHeader();
        
        if (ApiErrors.isSuccessResponse(map) && map.get("pheeds") != null)
        {
            fragment.loadQuavilinDetails(map, append);
        }
        else
        {
            // Nothing is handed on for parsing, so isLoading has to be reset here, or the fragment
            // would stay marked as loading.
            fragment.isLoading = false;
        }
    }
}
