/*
 * Wraps one Google Analytics tracker in a singleton that is created lazily. getInstance builds it
 * once from a Context. After that, the static trackScreen and trackEvent calls send views and
 * events through the shared tracker, so getInstance must run before either of them is called.
 */
package com.quavilin.android.lib;

import android.content.Context;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsTracker {
    private static AnalyticsTracker instance = null;
    private static final Object lock = new Object();
    private GoogleAnalytics analytics;
    private Tracker tracker;
    
    protected AnalyticsTracker(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.getTracker("UA-00000000-0");
        analytics.setDefaultTracker(tracker);
        GAServiceManager.getInstance().setDispatchPeriod(30);
    }
    
    /**
     * Creation is guarded by lock, so concurrent first calls build one instance; later calls
     * ignore the context they pass.
     */
    public static AnalyticsTracker getInstance(Context context) {
        synchronized(lock) {
            if (instance == null) {
                instance = new AnalyticsTracker(context);
            }
        }
        return instance;
    }
    
    public static void trackScreen(String name) {
        instance.tracker.sendView(name);
    }
    
    public static void trackEvent(String category, String action, String label) {
        instance.tracker.sendEvent(category, action, label, 0L);
    }
}
