/*
 * Handles a network error on the friends request. It hides the overlay only when unusedRef equals
 * ACTION_GET and clears unusedRef so the next reply starts without it. It then ends the Facebook
 * header's loading state and lets the base handler report the error.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class FriendsErrorListener extends RequestErrorHandler {
    final MyFriendsFragment fragment;

    FriendsErrorListener(MyFriendsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (MyFriendsFragment.ACTION_GET.equals(fragment.unusedRef)) {
            fragment.setOverlayVisible(false);
        }
        fragment.unusedRef = null;
        fragment.setHeaderLoading("com.quavilin.android.TAG_FB_CONTACTS", false);
        super.onErrorResponse(error);
    }

}
