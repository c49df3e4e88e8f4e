package com.quavilin.android.lib.activity;

import android.app.Activity;

import com.quavilin.android.listeners.StatusCodes;

public class ActivityUtils {

    /**
     * True while the activity can still take a result. An activity that reports its lifecycle
     * through StatusCodes is alive until its status is STATUS_6 (STATE_DESTROYED /
     * STATUS_DESTROYED); any other activity until it is finishing.
     */
    public static boolean isAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity instanceof StatusCodes) {
            return ((StatusCodes) activity).getStatusCode() != StatusCodes.STATUS_6.intValue();
        }
        return !activity.isFinishing();
    }
}
