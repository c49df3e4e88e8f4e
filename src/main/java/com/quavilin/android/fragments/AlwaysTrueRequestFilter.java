/*
 * Volley request filter that accepts every request, so any RequestQueue operation given it, such
 * as cancelAll, covers all queued requests.
 */
package com.quavilin.android.fragments;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AlwaysTrueRequestFilter implements RequestQueue.RequestFilter {

    final FriendsFragment fragment;

    AlwaysTrueRequestFilter(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    // Matches every request in the queue
    @Override
    public boolean apply(Request<?> request) {

        return true;
    }
}
