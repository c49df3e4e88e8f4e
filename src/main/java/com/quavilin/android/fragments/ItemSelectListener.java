/*
 * Reacts when a different QuavilinType is chosen for the timeline. It resets the shared paging
 * fields of TimelineFragment2. If the adapter exists, it also clears the list, shows the loading
 * indicators, scrolls to the top and starts loadTimeline. Choosing the type that is already active
 * does nothing.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.api.QuavilinType;

class ItemSelectListener implements com.quavilin.android.listeners.ResponseCallback
{
    final TimelineFragment2 fragment;

    ItemSelectListener(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(QuavilinType type)
    {
        // This is a reference comparison against activeFilter, so picking the active filter again
        // leaves the list and the paging untouched.
        if (type != fragment.activeFilter)
        {
            if (fragment.lifecycleHelper != null)
            {
                fragment.lifecycleHelper.reset();
            }
            
            fragment.isLoading = false;
            fragment.activeFilter = type;
            // Paging restarts at page 1 with more pages assumed, which matches the pageNumber == 1
            // checks in QuavilinListParseTask.
            fragment.pageNumber = 1;
            fragment.canLoadMore = true;
            
            if (fragment.adapter != null)
            {
                fragment.showEmptyState();
                
                fragment.adapter.notifyDataSetChanged();
                fragment.setEmptyVisibility(View.GONE);
                fragment.paginationLayout.setVisibility(View.GONE);
                
                fragment.showWaitingAnimation();
                fragment.headerView.showSpinner();
                fragment.scrollListToTop();
                
                fragment.loadTimeline(true);
            }
            
            // onSetup runs whether or not the adapter exists.
            fragment.onSetup();
        }
    }
}
