/*
 * Input filter that limits typed username text to letters, digits, '.' and '_', with case ignored,
 * and limits how many dots get through.
 */
package com.quavilin.android.lib.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.apache.commons.lang3.StringUtils;

public class UsernameFilter implements InputFilter {
    private String cs = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789._";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source instanceof SpannableStringBuilder) {
            SpannableStringBuilder sp = (SpannableStringBuilder) source;
            int dotAdded = 0;
            // Edits the spannable source in place, walking backward so that deletions do not shift
            // indices not yet visited; the rightmost dot in the range is kept, and dots already in
            // dest are not counted.
            for (int i = end - 1; i >= start; i--) {
                if (!StringUtils.containsIgnoreCase(cs, "" + source.charAt(i))) {
                    sp.delete(i, i + 1);
                } else if ((source.charAt(i) == '.') && (++dotAdded > 1)) {
                    sp.delete(i, i + 1);
                }
            }
            return source;
        } else {
            StringBuilder sb = new StringBuilder();
            int dotExist = StringUtils.countMatches(dest, ".");
            int dotAdded = 0;
            for (int i = start; i < end; i++) {
                if (StringUtils.containsIgnoreCase(cs, "" + source.charAt(i))) {
                    if (source.charAt(i) == '.') {
                        ++dotAdded;
                    }
                    // Once existing plus added dots reach 2, every later character is dropped, not
                    // only dots: dest "a.b" and source "c.d" yield "c".
                    if (dotAdded + dotExist < 2) {
                        sb.append(source.charAt(i));
                    }
                }
            }
            return sb.toString();
        }
    }
}
