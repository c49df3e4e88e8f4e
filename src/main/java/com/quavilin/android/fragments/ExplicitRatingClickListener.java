/*
 * Click handler for the extra most-explicit rating row: a tap only shows an alert with the
 * explanatory message and does not call updateSelection, so the selection is left unchanged.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class ExplicitRatingClickListener implements OnClickListener {
    final SingleSelectionFragment fragment;

    ExplicitRatingClickListener(SingleSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showAlert(fragment.getActivity(), fragment.getString(R.string.x_most_explicit_message));
    }
}
