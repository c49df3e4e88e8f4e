package com.quavilin.android.fragments;

class AcceptAllFilter2 implements com.android.volley.RequestQueue.RequestFilter {
    
    final FriendsFragment fragment;

    AcceptAllFilter2( FriendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Matches every request; the fragment reference is never consulted.
     */
    @Override
    public boolean apply(com.android.volley.Request<?> request ) {
        return true;
    }
}
