/*
 * Reads the app's version name and package name from the Android package manager.
 */
package com.quavilin.android.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    // Keeps only the first dot so that e.g. "1.2.3" becomes 1.23
    public static double getVersionNumber(Context context) {
        String version = null;
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With more than one dot, all but the first are dropped, e.g. "2.10.4" becomes "2.104"; a
        // name with at most one dot is parsed as it is.
        String s = "";
        if (version.lastIndexOf(".") != version.indexOf(".")) {
            boolean isPoint = false;
            for (int i = 0; i < version.length(); i++) {
                char c = version.charAt(i);
                if (c == '.') {
                    if (!isPoint) {
                        s += c;
                        isPoint = true;
                    }
                } else {
                    s += c;
                }
            }
        } else {
            s = version;
        }
        // A name containing anything but digits and the kept dot makes Double.valueOf throw
        // NumberFormatException.
        return Double.valueOf(s);
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

}
