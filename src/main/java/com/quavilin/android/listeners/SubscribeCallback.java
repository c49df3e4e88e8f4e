package com.quavilin.android.listeners;

import com.quavilin.android.views.SubscribeButton;

/**
 * Subscriber 'click' callback returns the subscriber view.
 * 
 */
public interface SubscribeCallback {
    void onSubscribe(SubscribeButton button);
}
