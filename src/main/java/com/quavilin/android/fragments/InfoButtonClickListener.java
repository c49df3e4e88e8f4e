/*
 * Click handler for the info button of a single-selection screen; it keeps the title and message
 * read from the fragment's arguments and shows them together in a titled alert on each tap.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavilin.android.lib.utils.DialogUtils;

class InfoButtonClickListener implements OnClickListener {
    final SingleSelectionFragment fragment;
    final String title;
    final String message;

    InfoButtonClickListener(SingleSelectionFragment fragment, String title, String message) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showTitledAlert(fragment.getActivity(), title, message);
    }
}
