/*
 * Sets the notification tab's red dot from a visibility extra, GONE if absent, and dismisses the
 * notification count view whenever that value is not VISIBLE.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NotificationDotReceiver extends BroadcastReceiver {

	private final QuavilinTabsManager tabsManager;

	NotificationDotReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int visibility = intent.getIntExtra(
				"com.quavilin.android.EXTRA_NTF_RED_DOT_VISIBILITY", View.GONE);
		// Only View.VISIBLE counts as shown, so INVISIBLE is handled like GONE.
		tabsManager.updateNotificationTab(visibility == View.VISIBLE);
		if (visibility != View.VISIBLE) {
			if (tabsManager.notificationCountView.isAnimating()) {
				// Tells ReloadCallback this dismissal came from here, so it skips
				// showNotificationDot.
				tabsManager.unusedFlag = true;
			}
			tabsManager.notificationCountView.dismiss();
		}
	}

}
