package com.quavilin.android.listeners;

import com.quavilin.android.api.QuavilinType;

/**
 * A callback holding a QuavilinType.
 * 
 */
public interface ResponseCallback {
    public void onResponse(QuavilinType response);
}
