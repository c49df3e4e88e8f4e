/*
 * Stand-in for the GCM client library (com.google.android.gcm.GCMBaseIntentService, from gcm.jar),
 * which is served as no jar. It reaches no Google service; it handles the REGISTRATION and RECEIVE
 * intents that GCMBroadcastReceiver hands to it (sent by a test, since no Google service sends any here).
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

/**
 * Hands GCM intents to the callbacks, as the client library does: a REGISTRATION intent to
 * onRegistered, onUnregistered, onRecoverableError or onError, and a RECEIVE intent to onMessage
 * or onDeletedMessages.
 */
public abstract class GCMBaseIntentService extends IntentService {

    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String EXTRA_UNREGISTERED = "unregistered";
    private static final String EXTRA_ERROR = "error";
    private static final String EXTRA_SPECIAL_MESSAGE = "message_type";
    private static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    private static final String EXTRA_TOTAL_DELETED = "total_deleted";
    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static int counter = 0;
    private static PowerManager.WakeLock wakeLock;

    protected GCMBaseIntentService(String... senderIds) {
        super(nextName(senderIds));
    }

    private static synchronized String nextName(String[] senderIds) {
        return "GCMIntentService-" + TextUtils.join(",", senderIds) + "-" + (++counter);
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    /**
     * Called for SERVICE_NOT_AVAILABLE. Answering true asks for a retry; the real library then
     * registers again later, which here would reach nothing, so no retry is scheduled.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * Starts the named service with the intent under a wake lock, which onHandleIntent releases,
     * as the library's GCMBroadcastReceiver does.
     */
    static void runIntentInService(Context context, Intent intent, String className) {
        synchronized (GCMBaseIntentService.class) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GCM_LIB");
            }
        }
        wakeLock.acquire();
        intent.setClassName(context, className);
        context.startService(intent);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            handleIntent(intent);
        } finally {
            synchronized (GCMBaseIntentService.class) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }

    private void handleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
                onUnregistered(context, GCMRegistrar.clearRegistrationId(context));
            } else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                onRecoverableError(context, error);
            } else {
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            String messageType = intent.getStringExtra(EXTRA_SPECIAL_MESSAGE);
            if (messageType == null) {
                onMessage(context, intent);
            } else if (VALUE_DELETED_MESSAGES.equals(messageType)) {
                String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                if (total != null) {
                    try {
                        onDeletedMessages(context, Integer.parseInt(total));
                    } catch (NumberFormatException e) {
                        // a malformed count is dropped
                    }
                }
            }
        }
    }
}
