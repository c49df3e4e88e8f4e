package com.quavilin.android.lib.compat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

/**
 * View helpers that differ between API levels.
 */
public class ListUtils {

    /**
     * Registers a receiver for this app's own broadcasts only. The flag that says so exists from
     * API 33; older releases have no such flag.
     */
    @SuppressLint("NewApi")
    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * removeOnGlobalLayoutListener exists from API 16; older releases have the deprecated
     * removeGlobalOnLayoutListener.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Run once after the first layout: widens the seek bar's side padding to at least half the
     * thumb's width, so the thumb is not clipped at either end. SeekBar.getThumb exists from
     * API 16; older releases keep their padding.
     */
    @SuppressLint("NewApi")
    public static void applyLayout(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        Drawable thumb = seekBar.getThumb();
        if (thumb == null) {
            return;
        }
        int half = thumb.getIntrinsicWidth() / 2;
        int left = Math.max(seekBar.getPaddingLeft(), half);
        int right = Math.max(seekBar.getPaddingRight(), half);
        if (left != seekBar.getPaddingLeft() || right != seekBar.getPaddingRight()) {
            seekBar.setPadding(left, seekBar.getPaddingTop(), right, seekBar.getPaddingBottom());
        }
    }

    /**
     * One-time list setup: no over-scroll glow or bounce (API 9 and later), which would move the
     * list under its pinned header.
     */
    @SuppressLint("NewApi")
    public static void setup(View list) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
