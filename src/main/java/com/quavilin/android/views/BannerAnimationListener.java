/*
 * Settles a BannerWebView's movementState when its animation ends: CLOSING becomes CLOSED, and any
 * other state, including OPENING, becomes OPEN.
 */
package com.quavilin.android.views;

import android.view.animation.Animation;

class BannerAnimationListener implements Animation.AnimationListener {
    final BannerWebView owner;
    BannerAnimationListener(BannerWebView owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.movementState == BannerState.CLOSING) { owner.movementState = BannerState.CLOSED; }
        else { owner.movementState = BannerState.OPEN; }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }

}
