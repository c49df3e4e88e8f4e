/*
 * Switches NotificationsFragmentNew's tabs on header clicks. The notifications tab also asks for a
 * refresh, the activities tab goes through showActivitiesTab, and any other view is ignored.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;

class TabClickListener implements View.OnClickListener {
    
    final NotificationsFragmentNew fragment;

    TabClickListener( NotificationsFragmentNew fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View tab ) {
        switch ( tab.getId()) {
            case R.id.notifications_tab:
                fragment.showTab(true);
                return;
            case R.id.activites_tab:
                fragment.showActivitiesTab();
                return;
            default:
                return;
        }
    }
}
