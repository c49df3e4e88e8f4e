/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.SessionState), which is served as no jar.
 */
package com.facebook;

/** The states a session's StatusCallback is told of. */
public enum SessionState {
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED
}
