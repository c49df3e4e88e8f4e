package com.quavilin.android.listeners;

/**
 * An interface used to receive two 'actions'.
 */
public interface TwoActionListener {

    public void onFirst();

    public void onSecond();
}
