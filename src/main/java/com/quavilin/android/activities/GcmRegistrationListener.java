/*
 * Success callback for the token request sent by GcmRegistrationReceiver; it discards the response
 * map, so nothing changes on success.
 */
package com.quavilin.android.activities;

import com.android.volley.Response;

import java.util.Map;

class GcmRegistrationListener implements Response.Listener<Map> {
    final GcmRegistrationReceiver receiver;

    GcmRegistrationListener(GcmRegistrationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(Map map) {
        /* no-op */
    }
}
