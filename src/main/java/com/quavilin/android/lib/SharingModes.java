/*
 * Integer codes for sharing modes: free 0, premium 1, other 2.
 */
package com.quavilin.android.lib;

public class SharingModes {
    public static final Integer SHARING_FREE = 0;
    public static final Integer SHARING_PREMIUM = 1;
    public static final Integer SHARING_OTHER = 2;
}
