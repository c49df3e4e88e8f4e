package com.quavilin.android.listeners;

import com.quavilin.android.views.QuavilinView;

/**
 * This is a generic callback returning a quavilin view.
 */
public interface ItemCallback {
    void onItem(QuavilinView quavilinView);
}
