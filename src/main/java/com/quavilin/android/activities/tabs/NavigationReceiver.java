/*
 * Routes navigation broadcasts for the tabs manager. When the manager is not resumed, the same
 * extras go back to it in a new activity intent. Otherwise the extras choose the home, search or
 * notification tab, a monetize transition, or a fragment in the current tab's stack.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NavigationReceiver extends BroadcastReceiver {

	private final QuavilinTabsManager tabsManager;

	NavigationReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Stop this ordered broadcast from reaching further receivers.
		abortBroadcast();

		if (!tabsManager.resumed) {

			Intent resendIntent = new Intent(tabsManager, QuavilinTabsManager.class);
			resendIntent.putExtras(intent);
			// CLEAR_TOP with SINGLE_TOP reaches the existing manager instance if it is in the
			// task; NEW_TASK is needed because an application context starts it.
			resendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			tabsManager.getApplicationContext().startActivity(resendIntent);

		} else {

			// The flags are tried in order and the first true one wins; getExtras() must be
			// non-null here.
			if (intent.getExtras().getBoolean("com.quavilin.android.ACTION_DEFAULT_ROLLBACK", false)) {
				tabsManager.openHomeTab();
			} else if (intent.getExtras().getBoolean("com.quavilin.android.ACTION_OPEN_SEARCH", false)) {
				tabsManager.openSearchTab();
			} else if (intent.getExtras().getBoolean("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", false)) {
				tabsManager.openNotificationTab();
			} else if (tabsManager.shouldOpenFromIntent(intent)) {
				tabsManager.showMonetizeTransition(intent.getExtras());
			} else {
				((FragmentStackActivity) tabsManager.getCurrentActivity()).openFragmentFromBundle(intent.getExtras());
			}

		}

	}

}
