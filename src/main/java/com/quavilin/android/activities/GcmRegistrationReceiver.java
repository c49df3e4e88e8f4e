/*
 * Broadcast receiver that the base activity registers only while it is resumed. On each
 * registration broadcast it sends the carried id, together with the configured user id, to the
 * token endpoint as an OAuth GET on the activity's request queue.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.quavilin.android.api.ApiUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.AppConfig;

class GcmRegistrationReceiver extends BroadcastReceiver {
    final QuavilinBaseActivity activity;

    GcmRegistrationReceiver(QuavilinBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String registrationId = intent.getStringExtra("com.quavilin.android.EXTRA_GCM_REGISTRATION_ID");

        // A missing or empty id sends no request at all.
        if (registrationId != null && registrationId.length() > 0) {
            activity.requestQueue.add(new OAuthRequest(Request.Method.GET,
                ApiUrls.gcmTokenUrl(registrationId, AppConfig.getInstance().getUserId()),
                null, new GcmRegistrationListener(this), new GcmRegistrationErrorListener(this)));
        }
    }
}
