/*
 * Click handler for the share settings navigation back button; it passes the tap on to the hosting
 * activity's back-press handling.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

class ShareSettingsBackClickListener implements OnClickListener {
    final ShareSettingsFragment fragment;

    ShareSettingsBackClickListener(ShareSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
