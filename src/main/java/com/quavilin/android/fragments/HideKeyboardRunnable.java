package com.quavilin.android.fragments;

import com.quavilin.android.activities.QuavilinBaseActivity;

class HideKeyboardRunnable implements Runnable
{
    final TimelineFragment2 fragment;

    HideKeyboardRunnable(TimelineFragment2 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        // Any failure is ignored, for example a host that is not a QuavilinBaseActivity or a fragment
        // that has detached.
        try {
            ((QuavilinBaseActivity)fragment.getActivity()).hideKeyboard(fragment.listView);
        } catch (Exception ex) {
        }
    }
}
