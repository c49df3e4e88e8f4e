package com.quavilin.android.listeners;

import com.facebook.Session;

/**
 * Callback containing information on a session
 */
public interface SessionCallback {

    public void onSession(Session session, boolean opened);
}
