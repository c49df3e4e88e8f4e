package com.quavilin.android.activities;

/**
 * Request filter that accepts every request.
 */
class AlwaysAcceptRetryPolicy implements com.android.volley.u {

    final CustomizeChannelActivity activity;


    AlwaysAcceptRetryPolicy(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.android.volley.p<?> request) {
        // Returns true for every request without inspecting it.
        return true;
    }

}
