/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Session), which is served as no jar. It
 * reaches no Facebook service: a login opens the SDK's login screen (LoginActivity, stand-in too)
 * for a result, and that screen answers for the Facebook account signed in on the device.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A Facebook login session. There is no active session until the app sets one; it opens when the
 * login screen it started answers through onActivityResult.
 */
public class Session {

    /** The request code the login screen is started under. */
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    private static Session activeSession;

    private String accessToken;
    private Date expirationDate;
    private final List<String> permissions = new ArrayList<String>();
    private StatusCallback pendingCallback;

    /** Told when the session opens, gets new permissions, or fails to. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What a login asks for: the activity that starts the login screen, the permissions, the callback. */
    public static class OpenRequest {
        final Activity activity;
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** More permissions for an open session. */
    public static class NewPermissionsRequest extends OpenRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            setPermissions(permissions);
        }

        @Override
        public NewPermissionsRequest setCallback(StatusCallback callback) {
            super.setCallback(callback);
            return this;
        }
    }

    public Session(Context currentContext) {
    }

    public boolean isOpened() {
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public void openForRead(OpenRequest request) {
        authorize(request);
    }

    public void openForPublish(OpenRequest request) {
        authorize(request);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        authorize(request);
    }

    /** Starts the login screen for the request's permissions. */
    private void authorize(OpenRequest request) {
        pendingCallback = request.callback;
        Intent login = new Intent(request.activity, LoginActivity.class)
                .putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(request.permissions));
        request.activity.startActivityForResult(login, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    /**
     * Hands the login screen's result to the session: it opens (or, already open, gets the
     * permissions granted), or the failure goes to the callback. False for any other result.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || pendingCallback == null) {
            return false;
        }
        StatusCallback callback = pendingCallback;
        pendingCallback = null;
        boolean wasOpened = isOpened();
        if (resultCode == Activity.RESULT_OK) {
            accessToken = data.getStringExtra(LoginActivity.EXTRA_TOKEN);
            expirationDate = new Date(data.getLongExtra(LoginActivity.EXTRA_EXPIRES, 0));
            for (String p : data.getStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS)) {
                if (!permissions.contains(p)) {
                    permissions.add(p);
                }
            }
            callback.call(this, wasOpened ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
        } else {
            String error = data == null ? "Login canceled" : data.getStringExtra(LoginActivity.EXTRA_ERROR);
            callback.call(this, wasOpened ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookOperationCanceledException(error));
        }
        return true;
    }
}
