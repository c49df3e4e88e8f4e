/*
 * Start and end loading callbacks, plus a direct loading-state setter.
 */
package com.quavilin.android.listeners;

/**
 * Loading listener.
 */
public interface LoadingListener {

    public void onLoadStart();

    public void onLoadEnd();

    public void setLoading(boolean loading);
}
