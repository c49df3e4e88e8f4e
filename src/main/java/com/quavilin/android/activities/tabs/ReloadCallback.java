/*
 * When the count view is dismissed, shows the notification dot unless it is already visible or
 * NotificationDotReceiver set unusedFlag; the flag is then reset for the next dismissal.
 */
package com.quavilin.android.activities.tabs;

import com.quavilin.android.listeners.DismissCallback;

class ReloadCallback implements DismissCallback {

	private final QuavilinTabsManager tabsManager;

	ReloadCallback(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onDismiss() {
		if (!tabsManager.isNotificationRedDotVisible(false)
				&& !tabsManager.unusedFlag) {
			tabsManager.showNotificationDot();
		}
		tabsManager.unusedFlag = false;
	}

}
