/*
 * Back arrow for the find-friends navigation bar; it passes the click to the hosting activity's
 * normal back handling.
 */
package com.quavilin.android.fragments;

import android.view.View;

class FindFriendsBackListener implements View.OnClickListener {
    private final FindFriendsFragment fragment;

    FindFriendsBackListener(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
