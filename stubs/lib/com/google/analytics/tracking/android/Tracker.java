/*
 * Stand-in for Google Analytics for Android v2 (com.google.analytics.tracking.android.Tracker), which is
 * served as no jar. It reaches no Google Analytics service: views and events are not sent anywhere.
 */
package com.google.analytics.tracking.android;

public class Tracker {

    Tracker() {
    }

    /**
     * The real tracker queues a screen view hit for dispatch; here it goes nowhere.
     */
    public void sendView(String appScreen) {
    }

    /**
     * The real tracker queues an event hit for dispatch; here it goes nowhere.
     */
    public void sendEvent(String category, String action, String label, Long value) {
    }
}
