/*
 * Scroll listener that requests the next page once the list's last row comes into view.
 */
package com.quavilin.android.fragments;

import android.widget.AbsListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener {
    
    final BaseListFragment fragment;

    InfiniteScrollListener( BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows and 10 visible, firstVisibleItem 10 gives 10+1+10 = 21 > 20
        // and fires, while 9 gives 20 and does not. It waits until a first page has been
        // delivered, and skips while a load is running or no more pages exist.
        if ( this.fragment.hasLoaded && firstVisibleItem + 1 + visibleItemCount > totalItemCount && !this.fragment.loading && this.fragment.canLoadMore && this.fragment.adapter != null) {
            BaseListFragment baseListFragment = this.fragment;
            baseListFragment.page++;
            this.fragment.requestPage(this.fragment.page);
        }
    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState) {}
}
