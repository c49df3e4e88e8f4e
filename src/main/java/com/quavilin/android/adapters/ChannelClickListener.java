/*
 * Forwards a click on a channel row to the adapter's ChannelListener as a channel selection.
 * Nothing happens when no listener is set.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.User2;

class ChannelClickListener implements View.OnClickListener {
    public ChannelClickListener(ChannelListAdapter adapter, User2 user) {
        this.adapter = adapter;
        channel = user;
    }

    final ChannelListAdapter adapter;
    final User2 channel;
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onChannelSelected(channel);
        }
    }
};
