package com.quavilin.android.activities;

/**
 * View pager page change listener that clears the transition state once the pager is idle.
 */
class PageScrollResetListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    /**
     * Same as PageChangeResetListener but leaves the photo preview alone. Detaches itself after
     * one idle state.
     */
    final CreateNewQuavilinActivity activity;


    PageScrollResetListener(CreateNewQuavilinActivity activity) {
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
            // scrolling has finished... clear leftover state
            activity.mediaPager.setOnPageChangeListener(null);
            // Cleared only once the pager is idle, so transitions can't overlap.
            activity.transitioning = false;
        }
    }

}
