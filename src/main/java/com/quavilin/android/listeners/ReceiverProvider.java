package com.quavilin.android.listeners;

import android.content.BroadcastReceiver;

/**
 * Provides a Broadcast receiver.
 */
public interface ReceiverProvider {

    public BroadcastReceiver getReceiver();
}
