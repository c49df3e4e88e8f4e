/*
 * Click listener that forwards a click to the hosting activity's onBackPressed, as the back key
 * would.
 */
package com.quavilin.android.fragments;

import android.view.View;

class FriendsBackClickListener implements View.OnClickListener {

    final FriendsFragment fragment;

    FriendsBackClickListener(FriendsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.getActivity().onBackPressed();
    }
}
