/*
 * Volley request filter whose apply returns true for every request, so cancelAll with it cancels
 * every queued request.
 */
package com.quavilin.android;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllFilter implements RequestQueue.RequestFilter {
    final QuavilinApplication application;

    AcceptAllFilter(QuavilinApplication application) {
        this.application = application;
    }

    @Override
    public boolean apply(Request<?> r) {
        return true;
    }
}
