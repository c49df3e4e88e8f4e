/*
 * On any broadcast it receives, starts HPActivity flagged as coming from logout and then finishes
 * the tabs manager, so the tabbed screen closes behind that activity.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.activities.HPActivity;

class LogoutReceiver extends BroadcastReceiver {

	private final QuavilinTabsManager tabsManager;

	LogoutReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent hpIntent = new Intent(tabsManager, HPActivity.class);
		hpIntent.putExtra("com.quavilin.android.EXTRA_FROM_LOGOUT", true);
		tabsManager.startActivity(hpIntent);
		tabsManager.finish();
	}

}
