/*
 * Receives action button clicks with the related QuavilinView; one overload takes a
 * QuavilinActionButton, the other any View.
 */
package com.quavilin.android.listeners;

import android.view.View;

import com.quavilin.android.views.QuavilinActionButton;
import com.quavilin.android.views.QuavilinView;

/**
 * Used for handling action button click events.
 * 
 */
public interface ActionButtonListener {
    void onActionClick(QuavilinActionButton button, QuavilinView quavilinView);
    void onActionClick(View button, QuavilinView quavilinView);
}
