/*
 * Static checks for sign-up input: email format, all-space text and a password pattern.
 */
package com.quavilin.android.lib.utils;

import android.util.Patterns;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;

import java.util.regex.Pattern;

public class Validation {
    public static Integer minPasswordLength = null;
    public static Integer maxPasswordLength = null;
    private static Pattern passwordPattern = null;
    // 1111 and 2222 are replaced by the minimum and maximum length
    private static String passwordRegex = "^(?=.*[^a-zA-Z])(?=.*[a-zA-Z])\\S{1111,2222}$";

    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Only ' ' counts as blank, so an empty string is blank and a tab is not.
     */
    public static boolean isBlank(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    /**
     * The pattern needs at least one ASCII letter, at least one other character and no whitespace,
     * with a length from lengthMin to lengthMax: with 6 and 20, "abc123" matches and "abcdefgh"
     * does not.
     */
    public static boolean isValidPassword(String text, int lengthMin, int lengthMax) {
        if (minPasswordLength == null || maxPasswordLength == null) {
            minPasswordLength = QuavilinApplication.getAppContext().getResources().getInteger(R.integer.join_password_minlength);
            maxPasswordLength = QuavilinApplication.getAppContext().getResources().getInteger(R.integer.join_password_maxlength);
        }
        if (passwordPattern == null) {
            passwordPattern = Pattern.compile(passwordRegex.replace("1111", String.valueOf(lengthMin)).replace("2222", String.valueOf(lengthMax)));
        }
        return (passwordPattern.matcher(text).matches());
    }
}
