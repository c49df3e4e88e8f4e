package com.quavilin.android.fragments;

import android.view.View;

/**
 * Header refresh button. Refreshes whichever tab is current and resumed.
 */
class RefreshClickListener implements View.OnClickListener {
    
    final NotificationsFragmentNew fragment;

    RefreshClickListener( NotificationsFragmentNew fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v ) {
        fragment.refreshCurrentTab();
    }
}
