/*
 * Shows a Yes/No confirmation for a channel price change when the pricing button is clicked. Only
 * Yes has a listener, so the save runs only after the user confirms.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class ChannelPricingListener implements View.OnClickListener {
    final MonetizeFragment fragment;

    ChannelPricingListener(MonetizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View button) {
        // The confirm listener reaches the fragment through this object.
        DialogInterface.OnClickListener confirmClickListener = new ChannelPricingConfirmListener(this);
        DialogUtils.showConfirmDialog(fragment.getActivity(),
                fragment.getString(R.string.channel_pricing),
                fragment.getPriceUpdateMessage(), confirmClickListener,
                fragment.getString(R.string.yes), null,
                fragment.getString(R.string.no), null);

    }
}
