/*
 * Account tab container whose root fragment is an AccountFragment. At depth one,
 * switchToAccountTab notifies the parent and shows the account content right away. Deeper, it pops
 * to root and lets an AccountStackListener run the same steps once the stack is back at one entry.
 */
package com.quavilin.android.activities.tabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.quavilin.android.fragments.AccountFragment;
import com.quavilin.android.listeners.ThreeActionListener;

public class AccountTabStack extends FragmentStackActivity {

    protected AccountFragment accountFragment;

    public void enterAccountTab(Bundle bundle){
        switchToAccountTab(bundle);
    }

    public void switchToAccountTab(Bundle bundle) {
        if (backStackDepth == 1) {
            ThreeActionListener listener = (ThreeActionListener) getParent();
            listener.onPrimary();
            showAccountTabDelayed(bundle);
        }else {
            // wait until the stack is back at its root before showing the account tab
            fragmentManager.addOnBackStackChangedListener(new AccountStackListener(this, bundle));
            popToRoot(false);
        }
    }

    public void showAccountTabDelayed(Bundle bundle){
        // The bundle reaches the account content only through AccountStackLoadRunnable after a
        // fixed 600 ms delay, so callers must not expect it applied on return.
        new Handler().postDelayed(new AccountStackLoadRunnable(this, bundle), 600);
    }

    @Override
    protected Fragment createRootFragment() {
        this.accountFragment = new AccountFragment();
        return this.accountFragment;
    }
}
