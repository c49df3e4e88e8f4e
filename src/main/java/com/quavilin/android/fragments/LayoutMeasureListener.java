package com.quavilin.android.fragments;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.UiUtils;

// Stores the measured widths of the root view and of the list view,
// and sets the sizes of the item images from the list width.
class LayoutMeasureListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final TimelineFragment2 fragment;

    LayoutMeasureListener(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removed first, so the sizes below are measured once for each registration.
        ListUtils.removeOnGlobalLayoutListener(fragment.listView, this);
        // The fragment's view can be gone by the time layout runs, and then nothing is stored.
        if (fragment.getView() == null) {
            return;
        }
        fragment.screenWidth = fragment.getView().getMeasuredWidth();
        int width = fragment.listView.getWidth();
        fragment.onPageStateChanged(width);
        // Every size comes from the list width and is shared through static fields. For a width of
        // 1000: max preview width 800, two-preview height 800, live background 998, three-preview
        // height 400, video 750, channel banner 800.
        TimelineFragment2.maxPreviewWidth = (int) (width * 0.8);
        TimelineFragment2.previewHeightTwo = (int) (width * 0.8);
        TimelineFragment2.bgHeight = width - 2;
        TimelineFragment2.previewHeightThree = (int) (width * 0.8 / 2);
        TimelineFragment2.videoHeight = (int) (width * 0.75);
        TimelineFragment2.bannerHeight = (int) (width * 0.8);
        if (fragment.headerView != null) {
            // The footer height is only computed when a header view exists.
            TimelineFragment2.footerHeightPx = UiUtils.getScreenHeight() - fragment.getStatusBarHeight() - TimelineFragment2.headerOffsetPx;
            fragment.updateFooterVisibility();
        }
    }
}
