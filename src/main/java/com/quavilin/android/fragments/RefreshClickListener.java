/*
 * Exactly one of the two fragment fields is set, depending on the constructor used. onClick tests
 * the notifications field first and otherwise calls the timeline's refresh with true and false.
 */
package com.quavilin.android.fragments;

import android.view.View;

/**
 * Header refresh button. From NotificationsFragmentNew: refreshes whichever tab is current and
 * resumed. From TimelineFragment2: refreshes the timeline.
 */
class RefreshClickListener implements View.OnClickListener {
    
    final NotificationsFragmentNew notificationsFragment;
    final TimelineFragment2 timelineFragment;

    RefreshClickListener( NotificationsFragmentNew fragment ) {
        this.notificationsFragment = fragment;
        this.timelineFragment = null;
    }

    RefreshClickListener(TimelineFragment2 fragment)
    {
        this.notificationsFragment = null;
        this.timelineFragment = fragment;
    }

    @Override
    public void onClick( View v ) {
        if (notificationsFragment != null) {
            notificationsFragment.refreshCurrentTab();
        } else {
            timelineFragment.refresh(true, false);
        }
    }
}
