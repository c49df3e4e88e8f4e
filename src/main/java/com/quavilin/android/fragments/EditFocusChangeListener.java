package com.quavilin.android.fragments;

import android.os.Handler;
import android.view.View;

/**
 * Schedules the tab bar hiding for each focus change instead of hiding it inside the focus
 * callback.
 */
class EditFocusChangeListener implements View.OnFocusChangeListener {
    final EditProfileFragment profileFragment;

    EditFocusChangeListener(EditProfileFragment fr) {
        this.profileFragment = fr;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Posted 70 ms later on this thread's looper. The runnable acts only when focus was
        // gained.
        new Handler().postDelayed(new FocusHideRunnable(this, hasFocus), 70);
    }
}
