/*
 * Stand-in for the Facebook Android SDK 3.x login screen (com.facebook.LoginActivity, declared in the
 * app's manifest as the SDK asks), which can't be had here: it reaches no Facebook service and shows
 * nothing. It answers at once for the Facebook account signed in on the device, as Facebook's login
 * does for a user who approves: an access token, its expiry and the permissions asked for. With no
 * account signed in the login fails. Only a test signs an account in (signIn), as a user would in the
 * Facebook app; the replacement API server learns who a token belongs to from the test as well
 * (ApiServer.addSocialAccount).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphUser;

public class LoginActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_TOKEN = "access_token";
    static final String EXTRA_EXPIRES = "expires";
    static final String EXTRA_ERROR = "error";

    /** Facebook's long-lived tokens last 60 days. */
    private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;

    private static String signedInToken;
    private static GraphUser signedInUser;

    /** Stand-in only, a test's call: the account signed in to Facebook on the device, and its access token. */
    public static synchronized void signIn(String accessToken, GraphUser user) {
        signedInToken = accessToken;
        signedInUser = user;
    }

    /** Stand-in only, a test's call: no account is signed in, so logins fail. */
    public static synchronized void signOut() {
        signIn(null, null);
    }

    /** The user a token belongs to, as the Graph API's "me" answers; null for a token it did not issue. */
    static synchronized GraphUser user(String accessToken) {
        return accessToken != null && accessToken.equals(signedInToken) ? signedInUser : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token;
        synchronized (LoginActivity.class) {
            token = signedInToken;
        }
        if (token == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, "No Facebook account is signed in on this device"));
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token)
                    .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME)
                    .putStringArrayListExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)));
        }
        finish();
    }
}
