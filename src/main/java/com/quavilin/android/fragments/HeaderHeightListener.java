package com.quavilin.android.fragments;

/**
 * Sets the list height from animation.h() cast to Integer. A null value throws on unboxing.
 */
class HeaderHeightListener implements com.b.a.an {
    final MyFriendsFragment fragment;

    HeaderHeightListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.ag animation) {
        Integer top = (Integer) animation.h();
        fragment.listView.getLayoutParams().height = top;
        fragment.listView.requestLayout();
    }
}
