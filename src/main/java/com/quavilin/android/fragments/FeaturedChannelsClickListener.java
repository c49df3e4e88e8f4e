/*
 * Opens featured channels by having the find-friends fragment broadcast an add-fragment request
 * with only two extras, function 5 and request type 4.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class FeaturedChannelsClickListener implements View.OnClickListener {
    private final FindFriendsFragment fragment;

    FeaturedChannelsClickListener(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putInt("com.quavilin.android.FUNCTION", 5);
        extras.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 4);
        fragment.openFragment(extras);
    }
}
