package com.quavilin.android.views;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;

/**
 * Applies ListUtils.applyLayout to the view's seekBar on its first global layout only.
 */
class AudioPlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioPlayerView view;
    AudioPlayerLayoutListener(AudioPlayerView view) {
        this.view = view;
    }
    @SuppressLint("NewApi")
	@Override
    public void onGlobalLayout() {
        // this happens very early in the layout lifecycle
        // so remove the layout listener so that this only executes once
        ListUtils.removeOnGlobalLayoutListener(view.seekBar, this);
        ListUtils.applyLayout(view.seekBar);
    }
}
