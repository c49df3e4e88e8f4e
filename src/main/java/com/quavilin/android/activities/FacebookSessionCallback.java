/*
 * Receives the outcome of the Facebook login. On success it turns the absolute expiry into seconds
 * left and keeps the Facebook user for contact lookups. It then either reports the login at once
 * or first sends the new token to the server through FacebookLoginCallback, which reports the
 * result and closes the screen.
 */
package com.quavilin.android.activities;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quavilin.android.api.SocialTokenRequests;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.listeners.UserLoginCallback;

/**
 * Session callback for pulling the resulting user data from Facebook.
 */
class FacebookSessionCallback implements UserLoginCallback {

    final FacebookActivity activity;


    FacebookSessionCallback(FacebookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFacebookUser(boolean success, GraphUser user, String token, Long expires) {

        if (success) {
            // The expiry is epoch milliseconds; for example, 3,600,000 ms ahead of now gives 3600
            // seconds. A null expires throws here when it is unboxed.
            long secondsLeft = (expires - System.currentTimeMillis()) / 1000;

            if (user != null) {
                ContactsFetcher.getInstance().setFacebookUser(user);
            }

            // With updateFacebookToken false, the token is reported straight back without a server
            // call.
            if (activity.updateFacebookToken == false) {
                activity.broadcastLoginComplete(Activity.RESULT_OK, user, token, secondsLeft);
                activity.finish();
            } else {
                // set the new Facebook info in quavilin server
                SocialTokenRequests quavilinAPI = new SocialTokenRequests(activity);
                // The screen stays open until the callback broadcasts and finishes.
                quavilinAPI.setFacebookToken(secondsLeft, token, new FacebookLoginCallback(this, activity, token, secondsLeft));
            }
        } else {
            // A failure is reported and the screen closed only when there is an active session;
            // otherwise the activity stays open.
            if (Session.getActiveSession() != null) {
                activity.broadcastLoginComplete(Activity.RESULT_CANCELED, null, null, 0L);
                activity.finish();
            }
        }
    }

}
