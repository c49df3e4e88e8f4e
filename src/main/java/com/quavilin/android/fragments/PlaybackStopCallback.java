/*
 * On reload, collapses the fragment's filtersBar when it exists and is expanded. It then calls
 * onLoadComplete in every case, including when there is no filters bar.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.listeners.ReloadCallback;

class PlaybackStopCallback implements ReloadCallback
{
    final TimelineFragment2 fragment;

    PlaybackStopCallback(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onReload()
    {
        if (fragment.filtersBar != null && fragment.filtersBar.isExpanded()) {
            fragment.filtersBar.collapse();
        }
        fragment.onLoadComplete();
    }
}
