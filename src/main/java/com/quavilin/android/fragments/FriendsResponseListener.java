/*
 * Handles the reply to the friends request, branching on unusedRef. On success with ACTION_GET it
 * clicks the navigation bar's next button from code; otherwise it loads the Facebook contacts. On
 * an error it hides the overlay for ACTION_GET, shows the API error and ends the Facebook header's
 * loading state. unusedRef is cleared after either branch.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

class FriendsResponseListener implements Response.Listener<Map> {
    final MyFriendsFragment fragment;

    FriendsResponseListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Map responseData) {
        if (ApiErrors.isSuccessResponse(responseData)) {
            if (MyFriendsFragment.ACTION_GET.equals(fragment.unusedRef)) {
                fragment.navigationBar.getNextButton().performClick();
            } else {
                fragment.loadSocialContacts(true);
            }
        } else {
            if (MyFriendsFragment.ACTION_GET.equals(fragment.unusedRef)) {
                fragment.setOverlayVisible(false);
            }
            ApiErrors.showApiError(QuavilinApplication.getAppContext(), responseData);
            fragment.setHeaderLoading("com.quavilin.android.TAG_FB_CONTACTS", false);
        }
        fragment.unusedRef = null;
    }

}
