/*
 * Passes a click on the back button to the hosting activity's onBackPressed, so it acts like the
 * system Back key.
 */
package com.quavilin.android.fragments;

import android.view.View;

class MyFriendsBackClickListener implements View.OnClickListener {
    final MyFriendsFragment fragment;

    MyFriendsBackClickListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View button) {
        fragment.getActivity().onBackPressed();
    }
}
