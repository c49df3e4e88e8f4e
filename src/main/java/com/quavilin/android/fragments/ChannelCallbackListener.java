/*
 * Opens the tapped channel through the fragment's showChannel, and sets refreshPending so further
 * taps are ignored until that flag is cleared.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.adapters.ChannelListener;
import com.quavilin.android.models.User2;

class ChannelCallbackListener implements ChannelListener {
    
    final ChannelsListFragment fragment;

    ChannelCallbackListener( ChannelsListFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged( int position ) {}

    @Override
    public void onChannelSelected(User2 channel) {
        if ( !fragment.refreshPending ) {
            fragment.refreshPending = true;
            fragment.showChannel(channel);
        }
    }
}
