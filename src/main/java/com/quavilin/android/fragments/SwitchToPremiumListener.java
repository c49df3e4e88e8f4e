/*
 * Handles the premium button. The confirmation dialog appears only when the fragment's isPremium
 * flag is set, and Confirm leads to the save. Otherwise only a stay-free toast is broadcast and
 * nothing is sent.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class SwitchToPremiumListener implements View.OnClickListener {
    final MonetizeFragment fragment;

    SwitchToPremiumListener(MonetizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View button) {
        if (fragment.isPremium) {
            DialogInterface.OnClickListener confirmClickListener = new SwitchToPremiumConfirmListener(this);
            // The dialog body comes from getPremiumAlertMessage. Only Confirm has a listener, so
            // Cancel sends nothing.
            DialogUtils.showConfirmDialog(fragment.getActivity(),
                    fragment.getString(R.string.switch_to_premium_title),
                    fragment.getPremiumAlertMessage(), confirmClickListener,
                    fragment.getString(R.string.confirm), null,
                    fragment.getString(R.string.cancel), null);
        } else {
            DialogUtils.broadcastAlert(fragment.getActivity(),
                    fragment.getString(R.string.stay_free_confirmation_toast));
        }
    }
}
