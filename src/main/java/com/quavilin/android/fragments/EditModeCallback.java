package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.listeners.TwoActionListener;

/**
 * The first action enters edit mode. The second leaves it, shows the tab bar again and gives the
 * frame focus.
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
        profileFragment.setTabVisibility(View.VISIBLE);
        profileFragment.requestFocusOnFrame();
    }
}
