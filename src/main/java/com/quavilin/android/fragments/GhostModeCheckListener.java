/*
 * Reacts to the ghost mode switch. It shows or hides the subscribers row, closes the keyboard if
 * one of the three text fields has focus, and sends the new ghost setting to the profile service.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

class GhostModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditProfileFragment profileFragment;

    GhostModeCheckListener(EditProfileFragment fr) {
        this.profileFragment = fr;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The subscribers row is visible only while the switch is checked.
        profileFragment.subscribersItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        View toClear = null;
        // Fields are checked in the order full name, email, bio, and only the first one with focus
        // is used.
        if (profileFragment.fullNameEditText.hasFocus()) {
            toClear = profileFragment.fullNameEditText;
        }
        else if (profileFragment.emailEditText.hasFocus()) {
            toClear = profileFragment.emailEditText;
        }
        else if (profileFragment.bioEditText.hasFocus()) {
            toClear = profileFragment.bioEditText;
        }

        if (toClear != null) {

            InputMethodManager imm = (InputMethodManager) profileFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(toClear.getWindowToken(), 0);

        }

        // A request is sent on every change, including changes made by code calling setChecked;
        // the callback keeps isChecked so it knows whether to confirm.
        profileFragment.profileService.setGhost(isChecked, new GhostModeCallback(this, profileFragment.activity, isChecked));
    }
}
