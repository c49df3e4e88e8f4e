package com.quavilin.android.listeners;

/**
 * Simple callback with no value returned.
 */
public interface SimpleCallback {

    public void onDone();
}
