/*
 * Error handler for hashtag timeline requests: it clears the fragment's isLoading flag, so
 * loadTimeline can send again, and then runs the shared error handling.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.RequestErrorHandler;

class TimelineErrorListener extends RequestErrorHandler {
    private final HashtagTimelineFragment fragment;

    TimelineErrorListener(HashtagTimelineFragment fragment, Context ctx) {
        super(ctx);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        fragment.isLoading = false;
        super.onErrorResponse(error);
    }
}
