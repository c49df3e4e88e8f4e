/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.WebDialog), which is served as no jar.
 * It reaches no Facebook service. Only the listener type the app implements; no dialog is built here.
 */
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.FacebookException;

public class WebDialog {

    /**
     * Told when a Facebook web dialog (feed, requests) finishes: values holds the dialog's result on
     * success, error is set on failure or cancel.
     */
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }
}
