/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookOperationCanceledException), which is
 * served as no jar. It reaches no Facebook service.
 */
package com.facebook;

/**
 * The error given when the user cancels a Facebook operation, such as closing a dialog.
 */
public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException() {
        super();
    }

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
