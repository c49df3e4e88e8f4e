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

    /**
     * Hides the overlay before the base handler runs, so it is gone whatever that handler then
     * does.
     */
    @Override
    public void onError(VolleyError error)
    {
        outer.parent.parent.toggleOverlay(false);
        super.onError(error);
    }
}
