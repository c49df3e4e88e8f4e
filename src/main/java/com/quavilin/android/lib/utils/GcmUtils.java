/*
 * Registers the device for GCM push messages. It first checks device support and manifest setup. A
 * device with no stored registration id is registered with the configured sender id. A device that
 * already has an id sends it, with the current user id, to the server through a callback that
 * ignores no-network responses. Any exception, such as one from an unsupported device, is
 * swallowed and logged only when debug logging is on.
 */
package com.quavilin.android.lib.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.lib.AppConfig;

import java.util.Random;

public class GcmUtils {

    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();
    public static final String senderId = AppConfig.gcmSenderId;

    public static void registerGcm(Activity context)
    {
        String gcmId = null;

        try
        {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            gcmId = GCMRegistrar.getRegistrationId(context);

            if(gcmId.equals(""))
            {
                GCMRegistrar.register(context, senderId);
            }
            else
            {
                AccountRequests request = new AccountRequests(context);
                NoOpRegistrationCallback callback = new NoOpRegistrationCallback(context);
                request.registerGcmToken(gcmId, AppConfig.getInstance().getUserId(), callback);
            }
        }
        catch(Exception err)
        {
            if(AppConfig.debugLogging)
                Log.e("GCMUtils", "Failed to register for GCM, error: " + err.getMessage());
        }
    }
}
