/*
 * Edit mode toggle: both branches end in broadcastAddFragment, but while editing the keyboard is
 * hidden first and the call is delayed by 150 ms.
 */
package com.quavilin.android.fragments;

import android.os.Handler;
import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
    final EditProfileFragment profileFragment;

    EditToggleClickListener(EditProfileFragment frag) {
        this.profileFragment = frag;

    }

    @Override
    public void onClick(View v) {

        if (profileFragment.editing) {
            profileFragment.hideKeyboard();
            // ExitEditModeRunnable reaches the fragment through this listener's profileFragment
            // field, so that field must stay set.
            new Handler().postDelayed(new ExitEditModeRunnable(this), 150);
        }
        else {
            profileFragment.broadcastAddFragment();
        }
    }
}
