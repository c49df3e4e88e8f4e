/*
 * Error callback for the token request sent by GcmRegistrationReceiver; it ignores every Volley
 * error, so a failed registration is neither retried nor reported.
 */
package com.quavilin.android.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GcmRegistrationErrorListener implements Response.ErrorListener {
    final GcmRegistrationReceiver receiver;

    GcmRegistrationErrorListener(GcmRegistrationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        /* no-op */
    }
}
