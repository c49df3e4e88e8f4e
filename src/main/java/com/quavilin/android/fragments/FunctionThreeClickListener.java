/*
 * On click, builds a Bundle with com.quavilin.android.FUNCTION set to 3 and EXTRA_FROM_SETTINGS
 * set to true, and hands it to the fragment's broadcastAddFragment.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class FunctionThreeClickListener implements View.OnClickListener
{
    final AccountFragment fragment;

    FunctionThreeClickListener(AccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Bundle arguments = new Bundle();
        arguments.putInt("com.quavilin.android.FUNCTION", 3);
        arguments.putBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS", true);
        fragment.broadcastAddFragment(arguments);
    }
}
