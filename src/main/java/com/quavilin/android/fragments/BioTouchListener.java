/*
 * Lets the bio field handle its own touch gestures inside its layout: on each touch it focuses the
 * field and stops a distant ancestor from intercepting events until the finger lifts.
 */
package com.quavilin.android.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.quavilin.android.R;

class BioTouchListener implements View.OnTouchListener {
    private final EditProfileFragment profileFragment;

    BioTouchListener(EditProfileFragment fr) {
        this.profileFragment = fr;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ViewParent root = null;

        if (v.getId() == R.id.bio_edit_text) {

            v.requestFocus();

            // The ancestor is found by counting exactly five parents up, so changing how deeply
            // the bio field is nested in the layout changes which view this reaches.
            root = v.getParent().getParent().getParent().getParent().getParent();
            root.requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    root = v.getParent().getParent().getParent().getParent().getParent();
                    // On ACTION_UP the ancestor may intercept again, so gestures that start
                    // outside the field behave normally.
                    root.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }


        // Returning false leaves the event unconsumed, so the field's own touch handling still
        // runs.
        return false;
    }
}
