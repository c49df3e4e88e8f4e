/*
 * Volley request filter for the video preview screen that matches every request, because apply
 * ignores its argument and always returns true.
 */
package com.quavilin.android.activities;

/**
 * Request filter that accepts every request.
 */
class AlwaysRetryPolicy implements com.android.volley.RequestQueue.RequestFilter {

    final FullScreenVideoPreviewActivity activity;


    AlwaysRetryPolicy(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(com.android.volley.Request<?> request) {
        return true;
    }

}
