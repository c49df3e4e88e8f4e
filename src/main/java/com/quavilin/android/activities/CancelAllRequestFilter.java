/*
 * Volley request filter that matches every request, so onStop in the base activity can pass it to
 * cancelAll and drop all pending requests.
 */
package com.quavilin.android.activities;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class CancelAllRequestFilter implements RequestQueue.RequestFilter {
    final QuavilinBaseActivity activity;

    CancelAllRequestFilter(QuavilinBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
