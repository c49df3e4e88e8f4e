/*
 * Supplies the two tab fragments to the ViewPager. Each is created only while the parent's field
 * is null and is stored back there so the parent can call it directly. Position 0 yields a
 * NotificationsFragment with the parent as its pager interface. Position 1 yields an
 * ActivitiesFragment with the parent as its listener.
 */
package com.quavilin.android.fragments;

import android.support.v4.app.Fragment;

class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    
    final NotificationsFragmentNew fragment;

    public TabPagerAdapter( NotificationsFragmentNew fragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position ) {
        switch ( position) {
            case 0:
                if ( fragment.notificationsFragment == null) {
                    fragment.notificationsFragment = new NotificationsFragment();
                    ((NotificationsFragment) fragment.notificationsFragment)
                            .setNotificationPagerInterface(fragment);
                }
                return fragment.notificationsFragment;
            case 1:
                if ( fragment.activitiesFragment == null) {
                    fragment.activitiesFragment = new ActivitiesFragment(fragment.getActivity());
                    ((ActivitiesFragment) fragment.activitiesFragment).setListener(fragment);
                }
                return fragment.activitiesFragment;
            default:
                // Any other position gets null; getCount limits the pager to positions 0 and 1.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Always 2, matching the two positions handled in getItem().
        return 2;
    }
}
