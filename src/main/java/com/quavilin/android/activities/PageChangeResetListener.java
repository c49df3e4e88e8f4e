package com.quavilin.android.activities;

import android.view.View;

/**
 * View pager page change listener that clears the preview and transition state once the pager is idle.
 */
class PageChangeResetListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    /**
     * Detaches itself once the pager is idle, so it acts once per transition.
     */
    final CreateNewQuavilinActivity activity;


    PageChangeResetListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageSelected(int scrollPosition) {
        // nothing to do. we are looking for the view pager to reach the rest state in order to clear values
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do. we are looking for the view pager to reach the rest state in order to clear values
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is the idle scroll state
        if (state == 0) {
            // scrolling has finished... clear leftover state/resources
            activity.mediaPager.setOnPageChangeListener(null);
            // Dropping the bitmap lets the preview image be freed, and GONE stops it taking layout
            // space.
            activity.photoPreview.setImageBitmap(null);
            activity.photoPreview.setVisibility(View.GONE);
            activity.mediaPager.setOnPageChangeListener(null);
            // Cleared last, after the listener and preview are reset, so a new transition starts
            // from clean state.
            activity.transitioning = false;
        }
    }

}
