/*
 * Handles a network error on the Facebook or Twitter contacts request, chosen by the isFacebook
 * flag. It ends the matching header's loading state, clears that service's pending flag and passes
 * a null result with 0 to the matching result handler. Only after that does the base handler
 * process the error.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class ContactsErrorListener extends RequestErrorHandler {
    final MyFriendsFragment fragment;
    final boolean isFacebook;

    ContactsErrorListener(MyFriendsFragment fragment, Context context,
                          boolean isFacebook) {
        super(context);
        this.fragment = fragment;
        this.isFacebook = isFacebook;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        String what;
        if (isFacebook) {
            what = "com.quavilin.android.TAG_FB_CONTACTS";
        } else {
            what = "com.quavilin.android.TAG_TW_CONTACTS";
        }
        fragment.setHeaderLoading(what, false);

        if (isFacebook) {
            fragment.pendingFlag = false;
            fragment.handleFacebookResult(null, 0);
        } else {
            fragment.tokenRetryPending = false;
            fragment.handleTwitterResult(null, 0);
        }

        super.onErrorResponse(error);
    }
}
