/*
 * Back button handler that forwards the click to the host activity's onBackPressed, just as the
 * system back key would.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ChannelsListBackClickListener implements View.OnClickListener {
    
    final ChannelsListFragment fragment;

    ChannelsListBackClickListener( ChannelsListFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v ) {
        fragment.getActivity().onBackPressed();
    }
}
