package com.quavilin.android.listeners;

/**
 * An interface used to receive three 'actions'.
 */
public interface ThreeActionListener {

    public void onPrimary();

    public void onSecondary();

    public void onTertiary();
}
