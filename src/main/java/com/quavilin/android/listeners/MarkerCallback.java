package com.quavilin.android.listeners;

/**
 * Marker interface.
 * 
 */
public interface MarkerCallback {
}
