/*
 * Hooks for hide, show, clear and reset, plus an item count.
 */
package com.quavilin.android.listeners;

/**
 * Life cycle events.
 */
public interface LifecycleListener {

    public void onHide();

    public void onShow();

    public void onClear();

    public void onReset();

    public int getCount();
}
