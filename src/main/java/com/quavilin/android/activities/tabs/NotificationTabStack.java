/*
 * Notifications tab container with a NotificationsFragmentNew root; the tabs manager routes count
 * updates through dispatchBack and opens the tab via popFragment.
 */
package com.quavilin.android.activities.tabs;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.quavilin.android.fragments.NotificationsFragmentNew;

public class NotificationTabStack extends FragmentStackActivity {

    NotificationsFragmentNew notificationFragment;

    /**
     * Returns false unless the fragment exists, is resumed and is visible; otherwise the
     * fragment's own answer tells callers whether to skip their fallback.
     */
    public boolean dispatchBack(boolean z) {
        if (notificationFragment != null && notificationFragment.isResumed() && notificationFragment.isVisible())
            return notificationFragment.refreshIfFirstTabShown(z);
        return false;
    }

    @Override
    protected Fragment createRootFragment() {
        this.notificationFragment = new NotificationsFragmentNew();
        return this.notificationFragment;
    }

    public void popFragment() {
        popToRoot(false);
        new Handler().postDelayed(new NotificationStackRefreshRunnable(this), 200);
    }
}
