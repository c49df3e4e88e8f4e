package com.quavilin.android.activities;

/**
 * Request filter that accepts every request.
 */
class AlwaysRetryPolicy implements com.android.volley.u {

    final FullScreenVideoPreviewActivity activity;


    AlwaysRetryPolicy(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.android.volley.p<?> request) {
        // Returns true for every request without inspecting it.
        return true;
    }

}
