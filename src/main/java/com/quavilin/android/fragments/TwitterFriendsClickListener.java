/*
 * Opens the Twitter friends list by having the find-friends fragment broadcast an add-fragment
 * request with the same function and channel flags as the Facebook row.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.R;

class TwitterFriendsClickListener implements View.OnClickListener {

    private FriendsSourceAdapter adapter;

    TwitterFriendsClickListener(FriendsSourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putInt("com.quavilin.android.FUNCTION", 4);
        // REF 2 identifies the Twitter source; unlike the Facebook row, no already-joined flag is
        // put, so a receiver sees that key as absent.
        extras.putInt("com.quavilin.android.REF", 2);
        extras.putBoolean("com.quavilin.android.SHOW_ONLY_CHANNELS_MODE", true);
        extras.putString("com.quavilin.android.EXTRA_TITLE", adapter.fragment.getString(R.string.twitter_friends));
        extras.putBoolean("com.quavilin.android.EXTRA_ENABLE_CHANNELS_ENTRY", true);
        adapter.fragment.openFragment(extras);
    }
}
