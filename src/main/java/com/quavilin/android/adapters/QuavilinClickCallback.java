package com.quavilin.android.adapters;

import com.quavilin.android.models.Quavilin;

/**
 * Receives the quavilin behind a tapped grid cell.
 */
public interface QuavilinClickCallback {
    void onQuavilinClick(Quavilin quavilin);
}
