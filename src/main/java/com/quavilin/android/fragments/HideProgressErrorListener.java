/*
 * Error handler tied to a LiveTokenListener. It hides the overlay of the fragment reached through
 * outer.parent, then passes the error to RequestErrorHandler for its default handling.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class HideProgressErrorListener extends RequestErrorHandler
{
    final LiveTokenListener outer;

    HideProgressErrorListener(LiveTokenListener outer, Context context)
    {
        super(context);
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        outer.parent.fragment.toggleOverlay(false);
        super.onErrorResponse(error);
    }
}
