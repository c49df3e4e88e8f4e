/*
 * Handles the server reply to a contacts request. A success hides the service header, opens the
 * list and appends the returned items to the friends adapter. Code 400 leads to the Facebook
 * retry-or-login path and code 401 to the Twitter one. Any other error ends the header's loading
 * state and shows the API error.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;

import com.quavilin.android.models.CompositeKey;

import java.util.ArrayList;
import java.util.Map;

class ContactsResponseListener implements Response.Listener<Map> {
    final MyFriendsFragment fragment;
    final boolean isFacebook;

    ContactsResponseListener(MyFriendsFragment fragment, boolean isFacebook) {
        this.fragment = fragment;
        this.isFacebook = isFacebook;
    }

    @Override
    public void onResponse(Map responseData) {
        if (ApiErrors.isSuccessResponse(responseData)) {

            String what;
            if (isFacebook) {
                what = "com.quavilin.android.TAG_FB_CONTACTS";
            } else {
                what = "com.quavilin.android.TAG_TW_CONTACTS";
            }

            fragment.fadeOutHeader(what);
            fragment.slideListOpen();

            // The unchecked cast expects an ArrayList of CompositeKey under "items". Another list
            // or map type there throws ClassCastException.
            ArrayList<CompositeKey> items = (ArrayList<CompositeKey>)
                    responseData.get("items");
            fragment.removeFooterPadding();
            fragment.friendsAdapter.addFriends(items);
            fragment.friendsAdapter.notifyDataSetChanged();

            if (isFacebook) {
                fragment.pendingFlag = false;
            } else {
                fragment.tokenRetryPending = false;
            }
        } else if (ApiErrors.matchesCode(responseData, ErrorCodes.code400)) {
            // When opened from settings with an auto-open pending, a 400 is passed to
            // handleFacebookResult with null instead of opening login. The flag is cleared, so a
            // later 400 opens login unless the flag is set again.
            if (fragment.fromSettings && fragment.pendingFlag) {
                fragment.pendingFlag = false;
                fragment.handleFacebookResult(null, 0);
            } else {
                fragment.openFacebookLogin();
            }
        } else if (ApiErrors.matchesCode(responseData, ErrorCodes.code401)) {
            if (fragment.fromSettings && fragment.tokenRetryPending) {
                fragment.tokenRetryPending = false;
                fragment.handleTwitterResult(null, 0);
            } else {
                fragment.openTwitterLogin();
            }
        } else {
            if (isFacebook) {
                fragment.setHeaderLoading("com.quavilin.android.TAG_FB_CONTACTS", false);
            } else {
                fragment.setHeaderLoading("com.quavilin.android.TAG_TW_CONTACTS", false);
            }
            ApiErrors.showApiError(QuavilinApplication.getAppContext(), responseData);
        }

        // Clearing here also covers the error branches, so the requesting service's flag lasts for
        // a single reply.
        if (isFacebook) {
            fragment.pendingFlag = false;
        } else {
            fragment.tokenRetryPending = false;
        }
    }
}
