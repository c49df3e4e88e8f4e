package com.quavilin.android.fragments;

import android.view.View;

/**
 * Removes the given header view from the list when b is called.
 */
class HeaderRemoveAnimatorListener extends com.b.a.c {
    final MyFriendsFragment fragment;
    final View view;

    HeaderRemoveAnimatorListener(MyFriendsFragment fragment, View header) {
        this.fragment = fragment;
        this.view = header;
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        fragment.listView.removeHeaderView(view);
    }
}
