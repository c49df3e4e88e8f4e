package com.quavilin.android.fragments;

import android.view.View;

/**
 * Removes the given header view from the list when the animation ends.
 */
class HeaderRemoveAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final MyFriendsFragment fragment;
    final View view;

    HeaderRemoveAnimatorListener(MyFriendsFragment fragment, View header) {
        this.fragment = fragment;
        this.view = header;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.listView.removeHeaderView(view);
    }
}
