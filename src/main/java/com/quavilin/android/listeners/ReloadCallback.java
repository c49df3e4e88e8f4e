/*
 * Callback with one no-argument method that requests a reload.
 */
package com.quavilin.android.listeners;

/**
 * Reload callback.
 * 
 */
public interface ReloadCallback {
    void onReload();
}
