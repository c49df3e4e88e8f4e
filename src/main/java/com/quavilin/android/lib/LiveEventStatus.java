package com.quavilin.android.lib;

/**
 * The server's live_status values of a live pheed, also sent as EXTRA_EVENT_STATUS. 0 means no
 * status. These are boxed Integer constants; compare them by value with equals or unboxing, not
 * with ==.
 */
public class LiveEventStatus {
    /** Announced, not on sale yet. */
    public static final Integer SCHEDULED = 1;
    /** On pre-sale at the regular price. */
    public static final Integer PRESALE = 2;
    /** On pre-sale at the discount price. */
    public static final Integer DISCOUNT = 3;
    /** Broadcasting now. */
    public static final Integer LIVE = 4;
    /** Finished. */
    public static final Integer ENDED = 5;
    /** Stopped early, ended or cancelled while watching. */
    public static final Integer STOPPED = 6;
}
