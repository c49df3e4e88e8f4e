package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the view before asking for the keyboard, because showSoftInput acts on the focused view.
 * The tab bar is hidden in between.
 */
class FocusInputRunnable implements Runnable {
    private final EditProfileFragment profileFragment;
    private final View view;

    FocusInputRunnable(EditProfileFragment f, View v) {
        this.profileFragment = f;
        this.view = v;
    }

    @Override
    public void run() {
        view.requestFocus();
        profileFragment.setTabVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) profileFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
