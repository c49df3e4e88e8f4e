package com.quavilin.android.fragments;

import android.view.View;

class HidingAnimationListener extends com.b.a.c {

    final AboutFragment host;

    HidingAnimationListener(AboutFragment aboutFragment) {

        host = aboutFragment;
    }

    @Override
    public void b(com.b.a.a_2 animation) {

        // Besides blocking clicks, GONE takes the view out of layout, unlike INVISIBLE.
        host.awesomoView.setClickable(false);
        host.awesomoView.setVisibility(View.GONE);
    }
}
