/*
 * On click, builds a Bundle with com.quavilin.android.FUNCTION set to 6 and
 * EXTRA_LOAD_INITIAL_FROM_SERVER set to true, and hands it to the fragment's broadcastAddFragment.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class InitialServerLoadClickListener implements View.OnClickListener
{
    final AccountFragment fragment;

    InitialServerLoadClickListener(AccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Bundle arguments = new Bundle();
        arguments.putInt("com.quavilin.android.FUNCTION", 6);
        arguments.putBoolean("com.quavilin.android.EXTRA_LOAD_INITIAL_FROM_SERVER", true);
        fragment.broadcastAddFragment(arguments);
    }
}
