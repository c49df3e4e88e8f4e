/*
 * Confirms the switch to premium. It shows the save spinner and saves the fragment's plan with 1
 * as the second argument, with a SwitchToPremiumRequestCallback for the reply.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.R;

class SwitchToPremiumConfirmListener implements DialogInterface.OnClickListener {
    final SwitchToPremiumListener parent;

    SwitchToPremiumConfirmListener(SwitchToPremiumListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.setSpinnerVisible(true, R.drawable.save_spinner);
        // freeAccessDays is sent times 30, so 3 becomes 90.
        parent.fragment.monetizeApi.saveAccountInfo(parent.fragment.plan,
                1,
                parent.fragment.freeAccessDays * 30,
                parent.fragment.stayTuned ? "1" : "0",
                new SwitchToPremiumRequestCallback(this, parent.fragment.getActivity()));
    }
}
