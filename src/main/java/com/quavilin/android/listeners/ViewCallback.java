package com.quavilin.android.listeners;

import android.view.View;

/**
 * This is a generic callback returning a View.
 */
public interface ViewCallback {
    void onView(View view);
}
