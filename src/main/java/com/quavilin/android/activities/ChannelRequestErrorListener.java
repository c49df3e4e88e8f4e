/*
 * Handles a failed channel-settings request by hiding the activity's busy overlay and then handing
 * the error to the shared RequestErrorHandler.
 */
package com.quavilin.android.activities;

import android.content.Context;

import com.quavilin.android.api.RequestErrorHandler;

/**
 * Error listener for updating channel settings.
 */
class ChannelRequestErrorListener extends RequestErrorHandler {

    final CustomizeChannelActivity activity;


    ChannelRequestErrorListener(CustomizeChannelActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The overlay is hidden before the base handler runs, so the screen is usable again
        // whatever the base handler then shows.
        activity.setOverlayVisible(false);
        super.onErrorResponse(error);
    }

}
