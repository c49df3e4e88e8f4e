/*
 * Movement phases of a banner; the animation listener resolves OPENING and CLOSING into OPEN or
 * CLOSED.
 */
package com.quavilin.android.views;

public enum BannerState {
    CLOSED,
    OPENING,
    OPEN,
    CLOSING
}
