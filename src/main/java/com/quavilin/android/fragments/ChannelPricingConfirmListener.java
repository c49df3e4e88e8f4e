/*
 * Confirms a channel price change: shows the save spinner, then saves the fragment's plan through
 * its account API with a callback that handles the reply.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.R;

class ChannelPricingConfirmListener implements DialogInterface.OnClickListener {
    final ChannelPricingListener parent;

    ChannelPricingConfirmListener(ChannelPricingListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.setSpinnerVisible(true, R.drawable.save_spinner);
        // freeAccessDays is multiplied by 30, so 2 becomes 60, and stayTuned is sent as the string
        // "1" or "0".
        parent.fragment.monetizeApi.saveAccountInfo(parent.fragment.plan,
                2,
                parent.fragment.freeAccessDays * 30,
                parent.fragment.stayTuned ? "1" : "0",
                new ChannelPricingRequestCallback(this, parent.fragment.getActivity()));
    }
}
