/*
 * Handles a Volley response map for FriendsFragment. On success the map goes to onMapReceived. On
 * error the ecode is checked for null first, so matchesCode runs only when an error code is
 * present. A match with ErrorCodes.code400 opens FacebookActivity, and any other error gets no
 * handling here.
 */
package com.quavilin.android.fragments;

import android.content.Intent;

import com.android.volley.Response;
import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;

import java.util.Map;

class FacebookTokenListener implements Response.Listener<Map> {

    final FriendsFragment fragment;

    FacebookTokenListener(FriendsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResponse(Map response) {

        if (ApiErrors.isSuccessResponse(response)) {

            fragment.onMapReceived(response);
        } else {

            // The Facebook token is no longer accepted, so ask for a new one
            if (response.get("ecode") != null &&
                    ApiErrors.matchesCode(response, ErrorCodes.code400)) {

                // The extras are the same as in FacebookLoginCallback except the request code
                // extra, which is 324 here and 234 there; this is started with startActivity, so
                // no result returns to the fragment.
                Intent intent = new Intent(fragment.getActivity(), FacebookActivity.class);
                intent.putExtra("com.quavilin.android.EXTRA_FETCH_USER", false);
                intent.putExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", true);
                intent.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 324);

                fragment.startActivity(intent);
            }
        }
    }
}
