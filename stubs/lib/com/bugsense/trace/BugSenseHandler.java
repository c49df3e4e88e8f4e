/*
 * Stand-in for the BugSense crash reporter (com.bugsense.trace.BugSenseHandler), which is served as no
 * jar. It reaches no BugSense service: nothing is recorded or sent.
 */
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {

    private BugSenseHandler() {
    }

    /**
     * The real library starts crash reporting for the given API key; here no report is ever sent.
     */
    public static void initAndStartSession(Context context, String apiKey) {
    }

    /**
     * The real library keeps the breadcrumb for the next crash report; here there is no report.
     */
    public static void leaveBreadcrumb(String breadcrumb) {
    }
}
