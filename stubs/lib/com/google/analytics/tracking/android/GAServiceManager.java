/*
 * Stand-in for Google Analytics for Android v2 (com.google.analytics.tracking.android.GAServiceManager),
 * which is served as no jar. It reaches no Google Analytics service: nothing is dispatched.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static GAServiceManager instance;

    private GAServiceManager() {
    }

    public static synchronized GAServiceManager getInstance() {
        if (instance == null) {
            instance = new GAServiceManager();
        }
        return instance;
    }

    /**
     * The real manager sends its queued hits at this interval; here there are none.
     */
    public void setDispatchPeriod(int dispatchPeriodInSeconds) {
    }
}
