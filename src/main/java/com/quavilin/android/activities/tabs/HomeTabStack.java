/*
 * Home tab container with a HomeFragment root; it customizes back handling at the root and
 * refreshes after popping to root.
 */
package com.quavilin.android.activities.tabs;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.quavilin.android.fragments.HomeFragment;
import com.quavilin.android.listeners.ThreeActionListener;

public class HomeTabStack extends FragmentStackActivity {

    private static final String TAG2 = HomeTabStack.class.getName();
    private boolean rootRequested = false;
    HomeFragment homeFragment;

    public void setRootRequested(boolean rootRequested) {
        this.rootRequested = rootRequested;
    }

    @Override
    protected Fragment createRootFragment() {
        this.homeFragment = new HomeFragment();
        return this.homeFragment;
    }

    public void popFragment() {
        popToRoot(false);
        // HomeStackRefreshRunnable is posted 200 ms later instead of running inline, so it runs
        // after popToRoot has been requested.
        new Handler().postDelayed(new HomeStackRefreshRunnable(this), 200);
    }

    /**
     * At depth one back never pops. With the tutorial overlay requested, it asks the parent for
     * onSecondary. Otherwise it scrolls a scrolled list to the top, and only a press with the list
     * already at the top asks the parent for onTertiary. Deeper, it decrements backStackDepth and
     * pops one entry.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            currentFragment.onReselect();
        }
        if (backStackDepth==1){
            if(rootRequested){
                ThreeActionListener listener = (ThreeActionListener) getParent();
                listener.onSecondary();
            }else{
                if(homeFragment.isNotAtTop()){
                    homeFragment.scrollListToTop();
                }else{
                    ThreeActionListener listener = (ThreeActionListener) getParent();
                    listener.onTertiary();
                }
            }
        }else{
            backStackDepth--;
            fragmentManager.popBackStack();
        }
    }
}
