package com.quavilin.android.listeners;

/**
 * Passes a boolean value result.
 */
public interface BooleanCallback {

    public void onResult(boolean result);
}
