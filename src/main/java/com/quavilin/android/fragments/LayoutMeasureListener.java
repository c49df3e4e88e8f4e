package com.quavilin.android.fragments;

import com.quavilin.android.lib.layout.ListUtils;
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
        ListUtils.removeLayoutListener(fragment.listView, this);
        // The fragment's view can be gone by the time layout runs, and then nothing is stored.
        if (fragment.getView() == null) {
            return;
        }
        fragment.measuredWidth = fragment.getView().getMeasuredWidth();
        int width = fragment.listView.getWidth();
        fragment.onPageStateChanged(width);
        // Every size comes from the list width and is shared through static fields. For a width of
        // 1000: preview 800x800, half preview 400, thumb 750x800, full 998.
        TimelineFragment2.previewWidth = (int) (width * 0.8);
        TimelineFragment2.previewHeight = (int) (width * 0.8);
        TimelineFragment2.fullWidth = width - 2;
        TimelineFragment2.halfPreviewWidth = (int) (width * 0.8 / 2);
        TimelineFragment2.thumbWidth = (int) (width * 0.75);
        TimelineFragment2.thumbHeight = (int) (width * 0.8);
        if (fragment.headerView != null) {
            // The footer height is only computed when a header view exists.
            TimelineFragment2.footerHeightPx = UiUtils.getScreenHeight() - fragment.getStatusBarHeight() - TimelineFragment2.headerOffsetPx;
            fragment.updateFooterVisibility();
        }
    }
}
