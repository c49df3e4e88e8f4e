/*
 * Page listener that ignores page selection and scroll progress; it only resets the activity's
 * keyboardShown flag to false once the pager has settled into the idle state.
 */
package com.quavilin.android.activities;

import android.support.v4.view.ViewPager;

class PreviewPagerListener implements ViewPager.OnPageChangeListener {
    final CreateNewQuavilinActivity activity;

    PreviewPagerListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        // no-op
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            activity.keyboardShown = false;
        }
    }
}
