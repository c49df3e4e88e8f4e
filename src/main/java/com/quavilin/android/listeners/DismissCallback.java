/*
 * Callback with one no-argument method, called on dismiss.
 */
package com.quavilin.android.listeners;

/**
 * Dismiss callback.
 */
public interface DismissCallback {
    void onDismiss();
}
