/*
 * Global layout listener that infers whether the soft keyboard is showing from how much shorter
 * the watched view is than its root view. It calls the activity's shown or hidden hook only when
 * that state flips, and records the state in keyboardVisible.
 */
package com.quavilin.android.activities;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuavilinBaseActivity activity;
    final View view;

    KeyboardVisibilityListener(QuavilinBaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = view.getRootView().getHeight() - view.getHeight();

        // A gap of more than 100 pixels counts as keyboard up, e.g. a root of 1920 and a view of
        // 1200 gives 720.
        if (heightDiff > 100) {
            // keyboard is up
            if (!activity.keyboardVisible) {
                activity.onKeyboardShown();
            }
            activity.keyboardVisible = true;
        } else {
            // keyboard is hidden
            if (activity.keyboardVisible) {
                activity.onKeyboardHidden();
            }
            activity.keyboardVisible = false;
        }
    }
}
