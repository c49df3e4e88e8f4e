/*
 * Confirms a switch to free. It shows the save spinner and saves the account with 0 for both the
 * plan and the second argument, keeping the fragment's other settings.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.R;

class SwitchToFreeConfirmListener implements DialogInterface.OnClickListener {
    final SwitchToFreeListener parent;

    SwitchToFreeConfirmListener(SwitchToFreeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.setSpinnerVisible(true, R.drawable.save_spinner);

        // Free access days are sent times 30, so 1 becomes 30.
        parent.fragment.monetizeApi.saveAccountInfo(0, 0,
                parent.fragment.freeAccessDays * 30,
                parent.fragment.stayTuned ? "1" : "0",
                new SwitchToFreeRequestCallback(this,
                        parent.fragment.getActivity()));
    }
}
