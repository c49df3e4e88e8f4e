/*
 * Converts between rating codes 1 to 4, their short text forms G, PG, PG-13 and R, and indexes
 * into the rating label array.
 */
package com.quavilin.android.lib;

import android.content.Context;

public class RatingUtils {
    public static int toRatingIndex (int rating) {
        // The index is the code minus one, e.g. 4 gives 3. Any unknown code falls back to 2, the
        // same as code 3.
        int result = 2;
        if (rating == 3) {
            result = 2;
        } else if (rating == 2) {
            result = 1;
        } else if (rating == 1) {
            result = 0;
        } else if (rating == 4) {
            result = 3;
        }
        return result;
    }

    public static int getRatingCode(int labelIndex, Context context) {
        String[] labels = OptionLabels.getRatingLabels(context);
        String[] parts = labels[labelIndex].split(" ");
        return parseRatingCode(parts[0]);
    }

    public static int parseRatingCode(String label) {
        // PG-13 is tested before PG, and PG before G, because each shorter name is contained in
        // the longer one; otherwise PG-13 would give 2. Text matching none of them gives 3.
        int code = 3; //PG-13 default
        if (label.contains("PG-13")) {
            code = 3;
        } else if (label.contains("PG")) {
            code = 2;
        } else if (label.contains("G")) {
            code = 1;
        } else if (label.contains("R")) {
            code = 4;
        }
        return code;
    }

    public static String formatRating (int rating) {
        // Codes outside 1 to 4 give an empty string.
        String result = "";
        switch (rating) {
            case 1:
                result = "G";
                break;
            case 2:
                result = "PG";
                break;
            case 3:
                result = "PG-13";
                break;
            case 4:
                result = "R";
                break;
        }
        return result;
    }
}
