/*
 * After the next layout pass, moves the fragment's scrollView to pendingScrollPosition exactly
 * once. The listener removes itself before scrolling, so later layouts do not reset the position.
 */
package com.quavilin.android.fragments;

import android.os.Build;

import com.quavilin.android.lib.compat.ListUtils;

class ScrollPositionRestoreListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final AccountFragment fragment;

    ScrollPositionRestoreListener(AccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        ListUtils.removeOnGlobalLayoutListener(fragment.scrollView, this);
        // setScrollY is unavailable below API 14, so older versions use scrollTo(0, y) instead.
        if (Build.VERSION.SDK_INT < 14)
            fragment.scrollView.scrollTo(0, fragment.pendingScrollPosition);
        else
            fragment.scrollView.setScrollY(fragment.pendingScrollPosition);
    }
}
