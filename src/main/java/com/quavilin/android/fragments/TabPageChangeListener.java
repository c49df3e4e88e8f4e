/*
 * Keeps NotificationsFragmentNew's current tab and indicator position in step with the ViewPager.
 */
package com.quavilin.android.fragments;

class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    
    final NotificationsFragmentNew fragment;

    TabPageChangeListener( NotificationsFragmentNew fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setCurrentPage(position);
    }

    @Override
    public void onPageScrolled(int position, float f, int pixel_offset) {
        // Slides the indicator with the swipe. On a 1080-pixel screen at position 0 with offset
        // 0.5, the padding is (int)(540.0)/2 + 0 = 270, a quarter of the width.
        int padding = (((int) (fragment.screenWidth * f)) / 2) + ((fragment.screenWidth * position) / 2);
        fragment.tabIndicator.setPadding(padding, 0, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
