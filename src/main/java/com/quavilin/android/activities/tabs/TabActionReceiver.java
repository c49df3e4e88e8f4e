/*
 * Handles tab-level broadcasts for the tabs manager: tab bar visibility, soft input mode and
 * fragment opening. An action that arrives while the manager is not resumed becomes a fresh launch
 * of the tabs activity when it is flagged as coming from outside; otherwise it is retried after
 * 250 ms through DeferredActionRunnable.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class TabActionReceiver extends BroadcastReceiver {

    final QuavilinTabsManager tabsManager;

    TabActionReceiver(QuavilinTabsManager tabsManager) {
        this.tabsManager = tabsManager;
    }

    final void handleAction(Context context, Intent intent) {
        // This check is needed because DeferredActionRunnable calls here directly; a retried
        // action that still arrives while not resumed is dropped, not retried again.
        if (!tabsManager.resumed)
            return;
        String action = intent.getAction();
        if (action.equals("ACTION_CHANGE_TAB_VISIBILITY")) {
            int visibility = intent.getIntExtra("TAB_VISIBILITY", 0);
            tabsManager.setTabWidgetVisibility(visibility);
            return;
        } else {
            if (action.equals("ACTION_SET_SOFT_INPUT_MODE")) {
                // The requested mode is OR-ed with a fixed flag before it is applied to the
                // window.
                tabsManager.getWindow().setSoftInputMode(intent.getIntExtra("SOFT_INPUT_MODE", 0) | 2);
                return;
            }
            // The checks run in order. An open-upon-creation extra, when not already on tab 4,
            // starts the monetize transition. Then the search and notification flags are checked,
            // and otherwise the bundle is opened in the current tab's stack.
            if (action.equals("ACTION_ADD_FRAGMENT"))
                if (tabsManager.shouldOpenFromIntent(intent)) {
                    tabsManager.showMonetizeTransition(intent.getExtras());
                    return;
                } else if (intent.getExtras().getBoolean("com.quavilin.android.ACTION_OPEN_SEARCH", false)) {
                    tabsManager.openSearchTab();
                    return;
                } else if (intent.getExtras().getBoolean("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", false)) {
                    tabsManager.openNotificationTab();
                    return;
                } else {
                    FragmentStackActivity fragmentStackActivity = (FragmentStackActivity) tabsManager.getCurrentActivity();
                    fragmentStackActivity.openFragmentFromBundle(intent.getExtras());
                    return;
                }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!tabsManager.resumed) {
            // requests from outside the app restart the tabs activity; others are retried shortly
            if (intent.getBooleanExtra("com.quavilin.android.EXTRA_FROM_HP", false) || intent.getBooleanExtra("com.quavilin.android.EXTRA_FROM_GCM", false) || intent.getBooleanExtra("com.quavilin.android.EXTRA_FROM_WEBLINK", false)) {
                Intent tabIntent = new Intent(tabsManager, QuavilinTabsManager.class);
                tabIntent.putExtras(intent);
                // NEW_TASK is needed because the launch goes through the application context
                // rather than an activity.
                tabIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tabsManager.getApplicationContext().startActivity(tabIntent);
                tabsManager.finish();
            } else {
                new Handler().postDelayed(new DeferredActionRunnable(this, context, intent), 250);
            }
        } else {
            handleAction(context, intent);
        }
    }

}
