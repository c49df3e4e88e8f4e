/*
 * Supplies shared paging and width values and builds localized label arrays from string resources,
 * a new array on each call. RatingUtils and ContentFilterUtils index into these arrays and read
 * the first word of the chosen label. The order and first words of the resource strings therefore
 * decide the codes those classes return.
 */
package com.quavilin.android.lib;

import android.content.Context;

import com.quavilin.android.R;

/** Provides various defaults for filtering and sharing content */
public class OptionLabels {
    /**
     * Public and mutable, so a change by any caller is seen everywhere.
     */
    public static int pageSize = 20;

    public static int maxWidth = 640;

    public static String[] getRatingLabels(Context context) {
        return new String[] {
                context.getString(R.string.g_general_audeiance),
                context.getString(R.string.pg_parental_guidence_suggested),
                context.getString(R.string.pg_13_parents_strongly_cautioned),
                context.getString(R.string.r_restricted)
        };
    }

    /**
     * Uses the _desc resources in the same order as getRatingLabels, so one index selects both a
     * label and its description.
     */
    public static String[] getRatingDescriptions (Context context) {
        return new String[] {
                context.getString(R.string.g_general_audeiance_desc),
                context.getString(R.string.pg_parental_guidence_suggested_desc),
                context.getString(R.string.pg_13_parents_strongly_cautioned_desc),
                context.getString(R.string.r_restricted_desc)
        };
    }

    public static String[] getContentFilterLabels(Context context) {
        return new String[] {
                context.getString(R.string.none),
                context.getString(R.string.moderate),
                context.getString(R.string.strict)
        };
    }

    public static String[] getSharingLabels(Context context) {
        return new String[] {
                context.getString(R.string.no_thanks_im_cool_at_sharing_for_free),
                context.getString(R.string.yes_i_want_to_share_at_a_premium)
        };
    }

    public static String[] getApprovalLabels(Context context) {
        return new String[] {
                context.getString(R.string.free_until_request_is_approved),
                context.getString(R.string.stay_tuned_until_request_is_approved)
        };
    }
}
