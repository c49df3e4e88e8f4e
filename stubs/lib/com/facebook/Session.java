/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Session), which is served as no jar. It
 * reaches no Facebook service: there is no active session unless a test sets one.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A Facebook login session. No login runs here, so getActiveSession answers null ("no active
 * session") until setActiveSession is given one.
 */
public class Session {

    private static Session activeSession;

    public Session(Context currentContext) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Hands an activity result to the session. No login request is ever pending here, so no result
     * belongs to it and this answers false.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
