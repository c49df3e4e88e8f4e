/*
 * Stand-in for Google Analytics for Android v2 (com.google.analytics.tracking.android.GoogleAnalytics),
 * which is served as no jar. It reaches no Google Analytics service: no hit is ever sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one Tracker per tracking id.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /**
     * The real library uses the default tracker for its automatic hits; here none are sent.
     */
    public void setDefaultTracker(Tracker tracker) {
    }
}
