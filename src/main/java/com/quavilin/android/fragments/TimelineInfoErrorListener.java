/*
 * Clears the timeline fragment's loading state when the info request fails: it hides the waiting
 * header image, stops the loading animation and clears isLoading so loadTimeline can run again,
 * then defers to the base error handling.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class TimelineInfoErrorListener extends RequestErrorHandler {

    final TimelineFragment fragment;

    TimelineInfoErrorListener(TimelineFragment tl, Context context) {
        super(context);
        fragment = tl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.waitingHeaderImage.setVisibility(View.GONE);
        fragment.loadingAnimation.stop();
        fragment.isLoading = false;
        super.onErrorResponse(error);
    }
}
