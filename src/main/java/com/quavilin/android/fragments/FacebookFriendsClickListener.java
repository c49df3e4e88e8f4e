/*
 * Opens the Facebook friends list by having the find-friends fragment broadcast an add-fragment
 * request with extras for the function, the source and the list mode.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavilin.android.R;

class FacebookFriendsClickListener implements View.OnClickListener {

    private FriendsSourceAdapter adapter;

    FacebookFriendsClickListener(FriendsSourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putInt("com.quavilin.android.FUNCTION", 4);
        // REF 1 identifies this source; the Twitter row sends the same FUNCTION 4 with REF 2.
        extras.putInt("com.quavilin.android.REF", 1);
        // Unlike the Twitter extras, these set the already-joined flag explicitly to false.
        extras.putBoolean("com.quavilin.android.DISPLAY_FACEBOOK_FRIENDS_THAT_ALREADY_JOINED_QUAVILIN", false);
        extras.putBoolean("com.quavilin.android.SHOW_ONLY_CHANNELS_MODE", true);
        extras.putString("com.quavilin.android.EXTRA_TITLE", adapter.fragment.getString(R.string.facebook_friends));
        extras.putBoolean("com.quavilin.android.EXTRA_ENABLE_CHANNELS_ENTRY", true);
        adapter.fragment.openFragment(extras);
    }
}
