/*
 * Passes channel-list events on to FriendsFragment. The selection count turns the navigation bar's
 * right action button on or off, and picking a channel broadcasts a bundle that carries function
 * code 9 and that channel's id.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;

import com.quavilin.android.adapters.ChannelListener;
import com.quavilin.android.models.User2;

class ChannelSelectionListener implements ChannelListener {

    final FriendsFragment fragment;

    ChannelSelectionListener(FriendsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(int selections) {

        // The button is enabled only for a positive count, so zero selections disable it.
        fragment.navigationBar.setRightActionButtonEnabled(selections > 0);
    }

    @Override
    public void onChannelSelected(User2 user) {

        Bundle params = new Bundle();
        params.putInt("com.quavilin.android.FUNCTION", 9);
        params.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", user.getId());

        fragment.broadcastAction(params);
    }
}
