package com.quavilin.android.listeners;

/**
 * Pager scroll and selection callback.
 * 
 */
public interface PagerListener {
    void onPageScrolled(int pixels);
    void onPageSelected(int index);
}
