/*
 * Receiver that only logs, and only when debug logging is on. It logs upload completion with its
 * success flag and media id, and progress changes as a percentage; any other action, and non-debug
 * builds, do nothing.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

class UploadProgressReceiver extends BroadcastReceiver {
    final CreateNewQuavilinActivity activity;

    UploadProgressReceiver(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.debugLogging) {
            // Action names are compared ignoring case; missing extras fall back to false and 0,
            // e.g. an absent progress extra logs "progress = 0%".
            if (intent.getAction().equalsIgnoreCase("com.quavilin.android.intent.ACTION_MEDIA_UPLOAD_COMPLETE")) {
                Log.i(CreateNewQuavilinActivity.class.getSimpleName(),
                        "ACTION_UPLOAD_COMPLETE result code = " + intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCCESS", false)
                                + " media ID = " + intent.getStringExtra("com.quavilin.android.EXRA_MEDIA_ID"));
            } else if (intent.getAction().equalsIgnoreCase("com.quavilin.android.intent.ACTION_UPLOAD_PROGRESS_CHANGED")) {
                Log.i(CreateNewQuavilinActivity.class.getSimpleName(),
                        "ACTION_UPLOAD_PROGRESS_CHANGED progress = " + intent.getIntExtra("com.quavilin.android.EXRA_PROGRESS", 0) + "%");
            }
        }
    }
}
