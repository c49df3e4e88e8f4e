package com.quavilin.android.listeners;

/**
 * Callback passing result as a string.
 */
public interface StringCallback {

    public void onString(String result);
}
