/*
 * Keeps the tabs manager's serviceMessenger in step with the bound service: it wraps the binder on
 * connect and is set back to null on disconnect. Senders therefore have to check it for null.
 */
package com.quavilin.android.activities.tabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerConnection implements ServiceConnection {

	final QuavilinTabsManager tabsManager;

	MessengerConnection(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		tabsManager.serviceMessenger = new Messenger(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		tabsManager.serviceMessenger = null;
	}
}
