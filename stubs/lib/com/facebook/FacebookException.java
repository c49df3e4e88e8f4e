/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookException), which is served as no
 * jar. It reaches no Facebook service.
 */
package com.facebook;

/**
 * An error reported by the Facebook SDK.
 */
public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
