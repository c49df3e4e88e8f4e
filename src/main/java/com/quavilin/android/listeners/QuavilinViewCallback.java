/*
 * Click callback that receives the clicked view together with a Quavilin model.
 */
package com.quavilin.android.listeners;

import android.view.View;

import com.quavilin.android.models.Quavilin;

/**
 * Quavilin view 'click' callback.
 */
public interface QuavilinViewCallback {
    void onQuavilinClick(View view, Quavilin quavilin);
}
