/*
 * Callback that delivers one int result through onInt.
 */
package com.quavilin.android.listeners;

/**
 * Integer callback.
 */
public interface IntCallback {

    public void onInt(int result);
}
