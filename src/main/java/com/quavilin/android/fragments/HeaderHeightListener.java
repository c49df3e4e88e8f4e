package com.quavilin.android.fragments;

/**
 * Sets the list height from animation.getAnimatedValue() cast to Integer. A null value throws on unboxing.
 */
class HeaderHeightListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final MyFriendsFragment fragment;

    HeaderHeightListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        Integer top = (Integer) animation.getAnimatedValue();
        fragment.listView.getLayoutParams().height = top;
        fragment.listView.requestLayout();
    }
}
