/*
 * Stand-in for the GCM client library (com.google.android.gcm.GCMBroadcastReceiver, from gcm.jar),
 * which is served as no jar. No Google service sends anything here; a test may send the
 * c2dm REGISTRATION/RECEIVE broadcast that Google's services would send.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the c2dm broadcasts (declared in the manifest) and hands each intent to the app's
 * <package>.GCMIntentService, as the client library does.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        GCMBaseIntentService.runIntentInService(context, intent, getGCMIntentServiceClassName(context));
        setResult(Activity.RESULT_OK, null, null);
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
