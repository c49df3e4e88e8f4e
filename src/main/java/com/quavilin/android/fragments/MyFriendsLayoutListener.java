/*
 * Runs after the friends list is laid out and may auto-open the Facebook and Twitter contacts
 * headers, depending on joinRef and on whether the screen came from settings. When fromSettings is
 * true, both headers are opened.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;

class MyFriendsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyFriendsFragment fragment;

    MyFriendsLayoutListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from clicking the headers again.
        ListUtils.removeOnGlobalLayoutListener(fragment.listView, this);

        // auto-open the Facebook contacts header
        if (fragment.joinRef.equals(2)
                || fragment.fromSettings) {
            View fb = fragment.findHeaderView("com.quavilin.android.TAG_FB_CONTACTS");
            if (fb != null) {
                // The pending flag is set before the simulated click, so the click listener and
                // the response handlers treat this as an auto-open.
                fragment.pendingFlag = true;
                fragment.listView.performItemClick(fb, 0, 0L);
            }
        }
        // auto-open the Twitter contacts header
        if (fragment.joinRef.equals(3)
                || fragment.fromSettings) {
            View twitter = fragment.findHeaderView("com.quavilin.android.TAG_TW_CONTACTS");
            if (twitter != null) {
                fragment.tokenRetryPending = true;
                fragment.listView.performItemClick(twitter, 0, 0L);
            }
        }
    }
}
