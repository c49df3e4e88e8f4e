/*
 * Behaves the same as FeedScrollListener. Each scroll callback goes to the fragment's
 * onListScroll, and each scroll state change is written to the fragment's scrollState field.
 */
package com.quavilin.android.fragments;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
    final TimelineFragment2 fragment;

    ListScrollListener(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        fragment.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        fragment.scrollState = scrollState;
    }
}
