/*
 * Asks the user to confirm a switch to free with a Confirm/Cancel dialog when the button is
 * clicked. Only Confirm carries a listener, which starts the save, so Cancel sends nothing.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class SwitchToFreeListener implements View.OnClickListener {
    final MonetizeFragment fragment;

    SwitchToFreeListener(MonetizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View button) {
        DialogInterface.OnClickListener confirm = new SwitchToFreeConfirmListener(this);
        DialogUtils.showConfirmDialog(fragment.getActivity(),
                fragment.getString(R.string.switch_to_free_title),
                fragment.getString(R.string.switch_to_free_body),
                confirm, fragment.getString(R.string.confirm), null,
                fragment.getString(R.string.cancel), null);
    }
}
