/*
 * Back button for the hashtag timeline header; it passes the click to the hosting activity's back
 * handling.
 */
package com.quavilin.android.fragments;

import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {
    private final HashtagTimelineFragment fragment;

    HeaderBackClickListener(HashtagTimelineFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();

    }

}
