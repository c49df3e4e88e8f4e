package com.quavilin.android.lib.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs a failure without touching views, so it may be called from a background thread.
 */
public class ErrorLogger {
    private static final String TAG = ErrorLogger.class.getSimpleName();

    public static void logError(Context context) {
        String where = context != null ? context.getClass().getName() : "unknown context";
        Log.e(TAG, "Error while handling data for " + where);
    }
}
