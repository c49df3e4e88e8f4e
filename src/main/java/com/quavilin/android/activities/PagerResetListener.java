/*
 * One-shot page listener: when the media pager comes to rest it clears the transition flag,
 * empties and hides the photo preview overlay, and removes itself from mediaPager, so it acts once
 * per transition.
 */
package com.quavilin.android.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

class PagerResetListener implements ViewPager.OnPageChangeListener {
    final CreateNewQuavilinActivity activity;

    PagerResetListener(CreateNewQuavilinActivity activity) {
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
            activity.transitioning = false;
            activity.photoPreview.setImageBitmap(null);
            activity.photoPreview.setVisibility(View.GONE);
            activity.mediaPager.setOnPageChangeListener(null);

            // The gallery bar comes back only when there are photos and the photo tab is the
            // current tab.
            if (activity.photoPaths.size() != 0 && activity.currentTab == activity.photoTab) {
                activity.galleryBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
