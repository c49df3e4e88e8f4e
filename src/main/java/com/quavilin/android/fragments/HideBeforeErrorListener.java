/*
 * Handles a failed request by first hiding the fragment's overlay with toggleOverlay(false) and
 * then passing the error to RequestErrorHandler; ReleaseAfterErrorListener does these steps in the
 * reverse order.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class HideBeforeErrorListener extends RequestErrorHandler
{
    final TimelineFragment2 fragment;

    HideBeforeErrorListener(TimelineFragment2 fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        fragment.toggleOverlay(false);
        super.onErrorResponse(error);
    }
}
