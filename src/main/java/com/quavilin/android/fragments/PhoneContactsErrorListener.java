/*
 * Handles a network error on the phone contacts request by ending the header's loading state
 * before the base handler reports the error. It reaches the fragment through two parent links.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class PhoneContactsErrorListener extends RequestErrorHandler {
    final PhoneContactsCallback parent;

    PhoneContactsErrorListener(PhoneContactsCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        parent.parent.fragment.setHeaderLoading("com.quavilin.android.TAG_PHONE_CONTACTS", false);
        super.onErrorResponse(error);
    }

}
