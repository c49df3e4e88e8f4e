/*
 * Stand-in for the GCM client library (com.google.android.gcm.GCMRegistrar, from gcm.jar), which is
 * served as no jar. It reaches no Google service: register() sends nothing anywhere.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Keeps the GCM registration id in SharedPreferences, as the client library does.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * GCM needs API level 8.
     */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * The real method checks the manifest entries of the broadcast path from the Google services
     * package to the app. This stand-in has no such path, so there is nothing to check.
     */
    public static void checkManifest(Context context) {
    }

    /**
     * The stored registration id, or "" when the app is not registered.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Asks for a registration id. The real library sends a REGISTER intent to the Google services
     * package, which answers with a REGISTRATION intent to the app's GCMBaseIntentService. No such
     * service exists here, so nothing is sent and no answer comes, unless a test delivers a
     * REGISTRATION intent to the service itself.
     */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
    }

    /**
     * Stores the id and answers the one stored before.
     */
    static String setRegistrationId(Context context, String regId) {
        SharedPreferences prefs = getPreferences(context);
        String oldRegId = prefs.getString(PROPERTY_REG_ID, "");
        prefs.edit().putString(PROPERTY_REG_ID, regId).commit();
        return oldRegId;
    }

    static String clearRegistrationId(Context context) {
        return setRegistrationId(context, "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
