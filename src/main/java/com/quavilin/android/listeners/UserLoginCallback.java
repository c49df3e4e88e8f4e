/*
 * Reports a Facebook login outcome: success flag, user, access token and expiry.
 */
package com.quavilin.android.listeners;

import com.facebook.model.GraphUser;

/**
 * Facebook user login callback.
 * 
 */
public interface UserLoginCallback {
    void onFacebookUser(boolean success, GraphUser facebookUser, String token, Long Expiry);
}
