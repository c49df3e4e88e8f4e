/*
 * Handles the channel-settings response. The busy overlay is hidden first. A successful response
 * moves on to the friends screen, and any other response shows the API error and leaves the user
 * on this screen.
 */
package com.quavilin.android.activities;

import com.quavilin.android.api.ApiErrors;

import java.util.Map;

/**
 * Listener for the channel settings request.
 */
class ChannelSettingsResponseListener implements com.android.volley.Response.Listener<Map> {

    final CustomizeChannelActivity activity;


    ChannelSettingsResponseListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Map response) {
        activity.setOverlayVisible(false);
        // The error branch does not navigate, so the user stays here and can submit again.
        if (ApiErrors.isSuccessResponse(response)) {
            activity.goToFriends();
        } else {
            ApiErrors.showApiError(activity.getApplicationContext(), response);
            activity.setOverlayVisible(false);
        }
    }

}
