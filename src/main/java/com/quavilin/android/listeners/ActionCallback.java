package com.quavilin.android.listeners;

/**
 * This is a generic callback with no value returned.
 * 
 */
public interface ActionCallback {
    void onAction();
}
