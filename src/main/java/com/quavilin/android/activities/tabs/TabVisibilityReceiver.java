/*
 * Shows or hides the tutorial floating view on broadcast; a missing EXTRA_SHOW extra counts as
 * show. Both paths also update the home stack's rootRequested flag through the manager.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabVisibilityReceiver extends BroadcastReceiver {

    final QuavilinTabsManager tabsManager;

    TabVisibilityReceiver(QuavilinTabsManager tabsManager) {
        this.tabsManager = tabsManager;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("com.quavilin.android.EXTRA_SHOW", true))
            tabsManager.showFloatingView();
        else
            tabsManager.hideFloatingView();
    }
}
