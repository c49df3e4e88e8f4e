/*
 * Sets privateSwitch to checked only when the configured permission level is 2. It attaches
 * privateSwitchListener only after that, so the listener is installed once the initial state is
 * already set.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.lib.AppConfig;

class CheckboxStateRunnable implements Runnable
{
    final AccountFragment fragment;

    CheckboxStateRunnable(AccountFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        fragment.privateSwitch.setChecked(AppConfig.getInstance().getPermLevel() == 2);
        fragment.privateSwitch.setOnCheckedChangeListener(fragment.privateSwitchListener);
    }
}
