package com.quavilin.android.listeners;

import com.quavilin.android.models.Quavilin;

/**
 * This is a callback containing quavilin information.
 * 
 */
public interface QuavilinCallback {
    public void onQuavilin(Quavilin quavilin);
}
