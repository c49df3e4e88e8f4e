/*
 * Handles a failed request by letting RequestErrorHandler process the error first, and only
 * afterwards hiding the fragment's overlay with toggleOverlay(false); HideBeforeErrorListener uses
 * the reverse order.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class ReleaseAfterErrorListener extends RequestErrorHandler
{
    final TimelineFragment2 fragment;

    ReleaseAfterErrorListener(TimelineFragment2 fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        super.onErrorResponse(error);
        fragment.toggleOverlay(false);
    }
}
