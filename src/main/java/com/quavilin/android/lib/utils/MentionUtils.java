/*
 * Helpers for @-mentions in a text field. extractMention finds the word after an '@' around the
 * cursor and writes its bounds into an IntPair, and insertMention replaces such a span with a
 * chosen subscription's url. The rest filter or de-duplicate subscriptions.
 */
package com.quavilin.android.lib.utils;

import android.util.Log;
import android.widget.EditText;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.models.IntPair;

import java.util.ArrayList;

public class MentionUtils {
    public static String extractMention(CharSequence charSequence, int start,
                                        int count, int maxAt, IntPair range) {
        String result = null;
        try {
            String charString = charSequence.toString();
            if (charString != null) {
                if (charString.length() > 0) {
                    int symbolIndex = -1;
                    if (maxAt == 0) {
                        start--;
                    } else {
                        char startSymbol = charString.charAt(start);
                        if (startSymbol == ' ' || startSymbol == '@') {
                            return result;
                        }
                    }
                    String[] arr = charString.split("[@]");
                    int charCounter = 0;
                    for (int i = 0; i < arr.length; i++) {
                        // Segment i starts after i '@' characters plus the lengths of the earlier
                        // segments.
                        range.first = i + charCounter;
                        charCounter += arr[i].length();
                        int m = start - i + 1;
                        if (charCounter >= m) {
                            symbolIndex = i;
                            range.second = range.first + arr[i].length();
                            break;
                        }
                    }
                    // range.first is 0 only for segment 0, which no '@' precedes.
                    if (symbolIndex != -1 && range.first != 0) {
                        result = arr[symbolIndex];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An exception while iterating, e.g. from a null list, returns whatever matched so far.
     */
    public static ArrayList<QuavilinContent> filterSubscriptions(String queryFilter,
                                                              ArrayList<QuavilinContent> subscriptions) {
        ArrayList<QuavilinContent> filtered = new ArrayList<QuavilinContent>();
        try {
            for (QuavilinContent subscription : subscriptions) {
                if (matchesQuery(subscription, queryFilter)) {
                    filtered.add(subscription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filtered;
    }

    public static void insertMention(EditText editText, QuavilinContent selectedSubscription, int spannableStart, int spannableEnd) {
        String newText = editText.getEditableText().toString();
        int selection = editText.getSelectionStart() + selectedSubscription.url.length() - (spannableEnd - spannableStart) + 1;
        String updatedString = (spannableStart-1 >= 0? newText.substring(0, spannableStart-1) + " " : "") + '@' + selectedSubscription.url;
        if (spannableEnd + 1 < newText.length()) {
            newText = updatedString + newText.substring(spannableEnd + 1);
        } else {
            newText = updatedString;
        }
        int newPos = selection +1;

        editText.setText(newText + " ");
        try {
            editText.setSelection(newPos, newPos);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares urls ignoring case, so the list keeps one entry per url whatever its
     * capitalisation.
     */
    public static void addIfAbsent(QuavilinContent arrayItem, ArrayList<QuavilinContent> arrayList) {
        boolean exist = false;
        for (QuavilinContent sub: arrayList) {
            if (sub.url.equalsIgnoreCase(arrayItem.url)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            arrayList.add(arrayItem);
        }
    }

    /**
     * Case-insensitive substring match on url, then on name. A null or empty query never matches,
     * and an exception (e.g. a null name after the url failed to match) leaves the result false;
     * it is logged only when debug logging is on.
     */
    public static boolean matchesQuery(QuavilinContent subscription, String queryFilter) {
        boolean matches = false;
        if (queryFilter != null && queryFilter.length() >= 1) {
            try {
                if (subscription.url.toLowerCase().contains(
                        queryFilter.toLowerCase())
                        || subscription.name.toLowerCase()
                        .contains(queryFilter.toLowerCase())) {
                    matches = true;
                }
            } catch (Exception e) {
                if (AppConfig.debugLogging) {
                    Log.e("subscriptionMatchesToQuery",
                            "NPE in subscriptionMatchesToQuery, queryFilter: "
                                    + queryFilter + ", subscription: "
                                    + subscription);
                }
            }
        }
        return matches;
    }
}
