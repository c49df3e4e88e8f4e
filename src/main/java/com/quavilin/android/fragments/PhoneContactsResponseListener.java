/*
 * Handles the server reply to the phone contacts request. Success fades out the phone contacts
 * header, opens the list, drops the footer padding and appends the returned items to the friends
 * adapter. Any other reply ends the header's loading state and shows the API error.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.ApiErrors;

import com.quavilin.android.models.CompositeKey;

import java.util.ArrayList;
import java.util.Map;

class PhoneContactsResponseListener implements Response.Listener<Map> {
    final PhoneContactsCallback parent;

    PhoneContactsResponseListener(PhoneContactsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Map response) {
        if (ApiErrors.isSuccessResponse(response)) {
            parent.parent.fragment.fadeOutHeader("com.quavilin.android.TAG_PHONE_CONTACTS");
            parent.parent.fragment.slideListOpen();

            // The unchecked cast expects an ArrayList under "items"; another type there throws
            // ClassCastException.
            ArrayList<CompositeKey> items = (ArrayList<CompositeKey>)
                    response.get("items");
            parent.parent.fragment.removeFooterPadding();
            parent.parent.fragment.friendsAdapter.addFriends(items);
            parent.parent.fragment.friendsAdapter.notifyDataSetChanged();
        } else {
            parent.parent.fragment.setHeaderLoading("com.quavilin.android.TAG_PHONE_CONTACTS", false);
            ApiErrors.showApiError(QuavilinApplication.getAppContext(), response);
        }
    }
}
