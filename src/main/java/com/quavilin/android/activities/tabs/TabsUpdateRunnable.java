/*
 * Deferred call that asks the tabs manager to broadcast a refresh when posted to a handler.
 */
package com.quavilin.android.activities.tabs;

class TabsUpdateRunnable implements Runnable {

	private final QuavilinTabsManager tabsManager;

	TabsUpdateRunnable(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void run() {
		tabsManager.broadcastRefresh();
	}

}
