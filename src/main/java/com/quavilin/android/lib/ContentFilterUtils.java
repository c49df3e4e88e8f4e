/*
 * Turns a content-filter label into a numeric level by matching keywords in its first word.
 */
package com.quavilin.android.lib;

import android.content.Context;

public class ContentFilterUtils {
    /*
           Parse out the filter level from the label for fetching content
        */
    public static int getFilterLevel(int labelIndex, Context context) {
        String[] labels = OptionLabels.getContentFilterLabels(context);
        // Only the first space-separated word is tested, and an out-of-range labelIndex throws. A
        // label starting Moderate gives 3, and one with neither Strict nor Moderate gives 4.
        String[] parts = labels[labelIndex].split(" ");
        return parseFilterLevel(parts[0]);
    }

    public static int parseFilterLevel (String label) {
        int level = 4;
        if (label.contains("Strict")) {
            level = 2;
        } else if (label.contains("Moderate")) {
            level = 3;
        } else if (label.contains("None")) {
            //level stays 4
        }
        return level;
    }
}
