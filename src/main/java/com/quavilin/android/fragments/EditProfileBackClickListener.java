/*
 * Back button for the profile editor: while editing it hides the keyboard and delays the back
 * press by 150 ms, and otherwise it goes back at once.
 */
package com.quavilin.android.fragments;

import android.os.Handler;
import android.view.View;

//
// "Back" callback
//
class EditProfileBackClickListener implements View.OnClickListener {

    final EditProfileFragment profileFragment;

    EditProfileBackClickListener(EditProfileFragment fr) {
        this.profileFragment = fr;
    }

    @Override
    public void onClick(View view) {

        if (profileFragment.editing) {
            profileFragment.hideKeyboard();
            // The back press runs later on this thread's looper, after hideKeyboard has returned;
            // the editing flag is not changed here.
            new Handler().postDelayed(new BackPressedRunnable(this), 150);
        }
        else {
            profileFragment.getActivity().onBackPressed();
        }
    }
}
