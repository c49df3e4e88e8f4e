/*
 * Watches the account tab's fragment back stack after a pop to root. Once the entry count reaches
 * one, it notifies the parent, schedules the delayed account-tab display with the saved bundle,
 * unregisters itself and resets the recorded depth.
 */
package com.quavilin.android.activities.tabs;

import android.os.Bundle;

import com.quavilin.android.listeners.ThreeActionListener;

class AccountStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    final AccountTabStack accountTabStack;
    final Bundle pendingBundle;


    AccountStackListener(AccountTabStack accountTabStack, Bundle bundle){
        this.accountTabStack = accountTabStack;
        this.pendingBundle = bundle;
    }

    @Override
    public void onBackStackChanged() {
        int count = accountTabStack.fragmentManager.getBackStackEntryCount();
        if(count == 1){
            ((ThreeActionListener) accountTabStack.getParent()).onPrimary();
            accountTabStack.showAccountTabDelayed(pendingBundle);
            // Removing itself here stops later back stack changes in the tab from showing the
            // account content again.
            accountTabStack.fragmentManager.removeOnBackStackChangedListener(this);
            accountTabStack.backStackDepth = 1;
        }

    }
}
