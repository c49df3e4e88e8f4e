package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.listeners.TwoActionListener;

/**
 * The first action enters edit mode. The second leaves it, shows the frame and gives it focus.
 */
class EditModeCallback implements TwoActionListener {
    private final EditProfileFragment profileFragment;

    EditModeCallback(EditProfileFragment fr) {
        this.profileFragment = fr;
    }

    @Override
    public void onFirst() {
        profileFragment.editing = true;
    }

    @Override
    public void onSecond() {
        profileFragment.editing = false;
        profileFragment.setFrameVisibility(View.VISIBLE);
        profileFragment.requestFocusOnFrame();
    }
}
