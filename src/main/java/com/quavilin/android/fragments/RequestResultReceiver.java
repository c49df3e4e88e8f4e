/*
 * Forwards remote request results to PheedbackFragment only when the broadcast's request id equals
 * pendingRequestId and its success extra is true; all other broadcasts are ignored.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RequestResultReceiver extends BroadcastReceiver {

    final PheedbackFragment fragment;

    RequestResultReceiver(PheedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long requestResultId = intent.getLongExtra("com.quavilin.android.EXTRA_REQUEST_ID", -1);
        if (requestResultId == fragment.pendingRequestId) {
            // A missing success extra counts as failure.
            boolean success = intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCSESS", false);
            if (success) {
                fragment.onRemoteResult(intent);
            }
        }
    }
}
