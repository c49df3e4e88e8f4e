/*
 * Selects a tab by simulating a click on its indicator at the broadcast position, 0 if absent. An
 * out-of-range index yields no child view and is ignored.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class TabSelectReceiver extends BroadcastReceiver {

	private final QuavilinTabsManager tabsManager;

	TabSelectReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int tab = intent.getIntExtra("com.quavilin.android.EXTRA_TAB_POSITION",
				0);
		final boolean clearBackStack = intent.getBooleanExtra(
				"com.quavilin.android.EXTRA_CLEAR_BACKSTACK", false);

		final View tabView = tabsManager.getTabHost().getTabWidget()
				.getChildAt(tab);

		if (tabView != null) {
			tabView.performClick();
			// The second click lands on the now-current tab, so the tab's click handler sees it as
			// a reselection.
			if (clearBackStack) {
				tabView.performClick();
			}
		}
	}

}
