package com.quavilin.android.models;

/**
 * Notified when the state of the audio player changes
 */

public interface PlayerCallback {
    /**
     * The same PlayerState instance is passed on every call and changed in place.
     */
    public void onStateChanged(PlayerState state);
}
