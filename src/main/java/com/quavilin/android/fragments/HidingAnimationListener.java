/*
 * Animator listener for AboutFragment: when the hide animation ends, awesomoView is made
 * unclickable and GONE, so it stops taking touches and layout space.
 */
package com.quavilin.android.fragments;

import android.view.View;

class HidingAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final AboutFragment host;

    HidingAnimationListener(AboutFragment aboutFragment) {

        host = aboutFragment;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

        host.awesomoView.setClickable(false);
        host.awesomoView.setVisibility(View.GONE);
    }
}
