/*
 * Consumes each ordered broadcast it receives by aborting it, so receivers ranked below it for
 * that broadcast are not reached.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AbortBroadcastReceiver extends BroadcastReceiver {

	private final QuavilinTabsManager tabsManager;

	AbortBroadcastReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		abortBroadcast();
	}

}
