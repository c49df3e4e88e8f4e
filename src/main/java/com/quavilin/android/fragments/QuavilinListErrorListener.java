/*
 * Handles a failed timeline request. It leaves a breadcrumb, hides the waiting header and stops
 * its animation, clears isLoading so a later load can start, and refreshes the header. The error
 * then goes to RequestErrorHandler.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.bugsense.trace.BugSenseHandler;
import com.quavilin.android.api.RequestErrorHandler;

class QuavilinListErrorListener extends RequestErrorHandler
{
    final TimelineFragment2 fragment;

    QuavilinListErrorListener(TimelineFragment2 fragment, Context cntxt)
    {
        super(cntxt);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        BugSenseHandler.leaveBreadcrumb("TF:LP:OER");
        
        fragment.waitingHeaderImage.setVisibility(View.GONE);
        fragment.loadingAnimation.stop();
        fragment.isLoading = false;
        
        fragment.refreshHeader();
        
        // The base handler runs only after the fragment's views are reset.
        super.onErrorResponse(error);
    }
}
