/*
 * Error listener for the live-status poll that drops every error.
 */
package com.quavilin.android.activities;

import android.content.Context;

import com.quavilin.android.api.RequestErrorHandler;

class LiveStatusErrorListener extends RequestErrorHandler {

    final LiveStatusPoller parent;


    LiveStatusErrorListener(LiveStatusPoller parent, Context context) {
        super(context);
        this.parent = parent;
    }

    /**
     * The base handler is not called and the attempt count is not raised, so network errors never
     * stop the poller.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // errors of this request are ignored
    }

}
