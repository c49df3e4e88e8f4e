package com.quavilin.android.fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final TimelineFragment2 fragment;

    RefreshClickListener(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.refresh(true, false);
    }
}
