/*
 * Volley request filter that matches every request, so cancelAll with it empties the whole queue.
 */
package com.quavilin.android.fragments;

class FriendsAcceptAllFilter implements com.android.volley.RequestQueue.RequestFilter {
    
    final FriendsFragment fragment;

    FriendsAcceptAllFilter( FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(com.android.volley.Request<?> request ) {
        return true;
    }
}
