/*
 * Handler subclass holding the tabs manager; it is built with the no-argument Handler constructor,
 * so it binds to the creating thread's looper.
 */
package com.quavilin.android.activities.tabs;

import android.os.Handler;
import android.os.Message;

class TabsHandler extends Handler {

	private final QuavilinTabsManager tabsManager;

	TabsHandler(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		super.handleMessage(msg);
	}

}
