/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Session), which is served as no jar. It
 * reaches no Facebook service: there is no active session unless a test sets one.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.Date;

/**
 * A Facebook login session. No login runs here, so getActiveSession answers null ("no active
 * session") until setActiveSession is given one.
 */
public class Session {

    private static Session activeSession;

    private String accessToken;
    private Date expirationDate;
    GraphUser user;

    public Session(Context currentContext) {
    }

    /**
     * Stand-in only: a session as Facebook's login leaves it open for a user (a test plays the part of
     * that login and sets it with setActiveSession). The user is what a "me" Request answers.
     */
    public static Session openedSession(Context currentContext, String accessToken, Date expirationDate, GraphUser user) {
        Session session = new Session(currentContext);
        session.accessToken = accessToken;
        session.expirationDate = expirationDate;
        session.user = user;
        return session;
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
