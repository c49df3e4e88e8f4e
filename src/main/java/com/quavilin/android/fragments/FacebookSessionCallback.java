/*
 * Receives the Facebook session requested from the contacts list. With no session or no
 * authorization it opens the Facebook login; otherwise it loads the Facebook contacts. It does
 * nothing once the fragment is stopped.
 */
package com.quavilin.android.fragments;

import com.facebook.Session;
import com.quavilin.android.listeners.SessionCallback;

class FacebookSessionCallback implements SessionCallback {
    final MyFriendsItemClickListener parent;

    FacebookSessionCallback(MyFriendsItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSession(Session session, boolean isAuthorized) {
        if (!parent.fragment.stopped) {
            if (session == null || !isAuthorized) {
                parent.fragment.openFacebookLogin();
            } else {
                parent.fragment.loadSocialContacts(true);
            }
        }

    }
}
