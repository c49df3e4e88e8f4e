/*
 * Notified by ZoomGestureListener when a single tap is confirmed rather than forming part of a
 * double tap.
 */
package com.quavilin.android.views;

public interface OnSingleTapListener {
    void onSingleTap();
}
