/*
 * Handles a tap by asking the activity hosting the given AboutFragment to go back through
 * onBackPressed.
 */
package com.quavilin.android.fragments;

import android.view.View;

/** Listener for a back button press */
class BackPressClickListener implements View.OnClickListener {
final AboutFragment backTarget;

BackPressClickListener(AboutFragment backTarget) {
this.backTarget = backTarget;
}

@Override
public void onClick(View v) {
backTarget.getActivity().onBackPressed();
}
}
