/*
 * Passes every scroll callback of the list to the fragment's onListScroll, and stores the latest
 * scroll state constant from the list in the fragment's scrollState field.
 */
package com.quavilin.android.fragments;

import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener
{
    final TimelineFragment2 fragment;

    FeedScrollListener(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
    {
        fragment.onListScroll(view, firstVisible, visibleCount, totalCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        fragment.scrollState = scrollState;
    }
}
