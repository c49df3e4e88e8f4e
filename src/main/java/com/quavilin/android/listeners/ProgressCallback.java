package com.quavilin.android.listeners;

/**
 * A callback providing progress information.
 * 
 */
public interface ProgressCallback {
    void onProgress(long value, boolean done, boolean cancelled);
}
