/*
 * Response listener for storing a refreshed Facebook token on the server. Every outcome broadcasts
 * the login result and then closes the Facebook activity. The result is OK only when the server
 * accepts the token, and a missing network, a failure or a rejected response each report
 * RESULT_CANCELED with empty values.
 */
package com.quavilin.android.activities;

import android.app.Activity;
import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class FacebookLoginCallback extends DefaultResponseListener {

    final FacebookSessionCallback outer;
    final String title;
    final long remainingSeconds;


    FacebookLoginCallback(FacebookSessionCallback owner, Context context, String title, long remainingSeconds) {
        super(context);
        this.outer = owner;
        this.title = title;
        this.remainingSeconds = remainingSeconds;
    }


    @Override
    public void onNoNetwork() {
        // With no network, the login is reported as cancelled and the screen closes.
        outer.activity.broadcastLoginComplete(Activity.RESULT_CANCELED, null, null, 0L);
        outer.activity.finish();
    }


    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        // If the activity was already destroyed, nothing is broadcast and finish is not called.
        if (outer.activity.destroyed == false) {
            if (response.isSuccess()) {
                // The values captured when the request was built are forwarded in the broadcast.
                outer.activity.broadcastLoginComplete(Activity.RESULT_OK, null, title, remainingSeconds);
                outer.activity.finish();
            } else {
                outer.activity.broadcastLoginComplete(Activity.RESULT_CANCELED, null, null, 0L);
                outer.activity.finish();
            }
        }
    }


    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object errorContent) {
        // A failed request is reported the same way as a rejected one.
        outer.activity.broadcastLoginComplete(Activity.RESULT_CANCELED, null, null, 0L);
        outer.activity.finish();
    }

}
